/*
 * A custom EditText that keeps the system input method away and drives its own KeyBoard instead.
 * Options set before initDalreLiaKeyBoard are collected in pendingOptions and passed to the
 * KeyBoard constructor. After that, most setters do nothing; only the cipher key and the show and
 * hide actions still reach the live keyboard through setOption. Touch, focus, window visibility,
 * detach and the back key show or hide the keyboard. Saved state bundles the view's own state with
 * the keyboard's. getOutput1 and getOutput2 also require LicenseChecker to report a license.
 */
package cn.dalrelia.smk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.HashMap;

public class DalreLiaEdit extends EditText implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {

	public static int KEY_NONE_CHAOS = 0;
	public static int KEY_CHAOS_SWITCH_VIEW = 1;
	public static int KEY_CHAOS_PRESS_KEY = 2;
	
	/**
	 * This field is static, so all instances share it. It holds the last value passed to
	 * synKeyboardInput, which KeyClickListener sets to "backspace", "*" or the plain character
	 * typed.
	 */
	public static String m_tag;

	/**
	 * 键盘
	 */
	KeyBoard keyBoard = null;
	
	/**
	 * 键盘初始化时的参数设置
	 */
	private HashMap pendingOptions = null;

	/**
	 * activity上下文
	 */
	Context context = null;

	/**
	 * 键盘是否始终显示在屏幕上
	 */
	boolean alwaysShow = false;
	
	/**
	 * 当密码框处于滚动布局中时，所在的scrollView对象
	 */
	View scrollView = null;
	
	/**
	 * 网页的WebView
	 */
	public WebView m_webview = null;
	
	/**
	 * 网页密码框控件Id
	 */
	public String m_strid = "";
	
	/**
	 * 是否需要滚动布局功能
	 */
	boolean needScrollView = true;
	
	/**
	 * 滚动布局的偏移量
	 */
	int scrollOffset = 0;

	/**
	 * ActionMode回调对象
	 */
	private ActionMode.Callback actionCallback = null;

	public DalreLiaEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The native library must be loaded before any DalreLiaEncrypt method runs. NativeLoader
		// skips the work once a load has succeeded.
		NativeLoader.loadNativeLibrary(context);

		// This is null when no Activity is found in the wrapper chain. StartDalreLiaKeyBoard and
		// EditTextAdapter both cast this field to Activity.
		this.context = findActivity(context);

		pendingOptions = new HashMap();

		// TYPE_NULL stops the system soft keyboard from opening on focus. On API 11 and above the
		// raw type is set to text and the view made selectable, so cursor and selection still
		// work; the cursor stays hidden until the keyboard is shown.
		setInputType(InputType.TYPE_NULL);

		if (isApi11OrAbove()) {
			setRawInputType(InputType.TYPE_CLASS_TEXT);
			setTextIsSelectable(true);
			setCursorVisible(false);
		}
	}
	
	public static String getSynKeyboardInput(){			
		return m_tag;
	}

	public static void setLicense(String l)
	{
		LicenseChecker.getInstance().setLicense(l);
	}

	public static void synKeyboardInput(String input){

		m_tag = input;
	}

	private static boolean isApi11OrAbove() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Unwraps ContextWrapper layers through getBaseContext until it reaches an Activity. Returns
	 * null when the chain ends in null or in a context that is not a wrapper.
	 */
	private Activity findActivity(Context context) {
		Context cxt = context;
		while (cxt != null) {
			if (cxt instanceof Activity) {
				return (Activity) cxt;
			} else if (cxt instanceof ContextWrapper) {
				cxt = ((ContextWrapper) cxt).getBaseContext();

			} else
				return null;
		}
		return null;
	}

	/**
	 * Only GONE and INVISIBLE close the keyboard; becoming visible does not reopen it.
	 */
	protected void onWindowVisibilityChanged(int visibility) {

		switch (visibility) {
		case View.GONE:
		case View.INVISIBLE:
			StopDalreLiaKeyBoard();
			break;
		}
		super.onWindowVisibilityChanged(visibility);
	}

	/**
	 * This listener and the two below are registered only in initDalreLiaKeyBoard, so keyBoard is
	 * already set whenever they run.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		keyBoard.onEditInteraction();
	}

	@Override
	public void onClick(View v) {

		keyBoard.onEditInteraction();
	}

	@Override
	public boolean onLongClick(View v) {

		keyBoard.onEditInteraction();
		return false;
	}
	
	/**
	 * Call this once, after the option setters, because the constructor consumes pendingOptions.
	 * Assign m_strid and m_webview first, since they are copied into the keyboard here.
	 * actionCallback stays null unless setClip(false) ran earlier.
	 */
	public void initDalreLiaKeyBoard() {
		
		keyBoard = new KeyBoard(context, new EditTextAdapter(DalreLiaEdit.this), pendingOptions);

		keyBoard.editId = m_strid;
		keyBoard.webView = m_webview;
		setOnClickListener(this);
		setOnLongClickListener(this);
		setOnFocusChangeListener(this);
		setCustomSelectionActionModeCallback(actionCallback);
		// From here on, setters that write only to pendingOptions when keyBoard is null have no
		// effect.
		pendingOptions = null;		
	}
	
	/**
	 * Does nothing before initialization, while the keyboard is already showing, or when the
	 * Activity is finishing. Otherwise it shows the cursor, dismisses any system input method from
	 * this window and shows the custom keyboard.
	 */
	public void StartDalreLiaKeyBoard() {
		if (keyBoard==null || keyBoard.isShowing() || ((Activity)context).isFinishing())
			return;
		else {
			if (isApi11OrAbove())
				setCursorVisible(true);
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
			keyBoard.showKeyboard();
		}
	}
	
	public void StopDalreLiaKeyBoard() {
		if (keyBoard!=null&&keyBoard.isShowing())
			keyBoard.hideKeyboard();
	}
	
	/**
	 * Clears both the keyboard's stored input and the visible text, but only once the keyboard
	 * exists.
	 */
	public void clear() {
		if (keyBoard!=null) {
			keyBoard.clearInput();
			setText("");
		}
	}
	
	public void destory() {
		if (keyBoard!=null)
			keyBoard.destroy();
	}
	
	/**
	 * Returns null when the keyboard is not initialized or the license check fails, so callers
	 * must handle null.
	 */
	public String getOutput1() {
		if (keyBoard!=null && LicenseChecker.getInstance().isLicensed(context))
			return keyBoard.getOutput1();
		else
			return null;
	}
	
	public String getOutput2() {
		if (keyBoard!=null && LicenseChecker.getInstance().isLicensed(context))
			return keyBoard.getOutput2();
		else
			return null;
	}
	
	/**
	 * Returns the length of the displayed text, masked or not. It needs neither a keyboard nor a
	 * license.
	 */
	public int getOutput3() {
		String input = getText().toString();
		return input.length();
	}
	
	public boolean checkMatch() {
		if (keyBoard!=null)
			return keyBoard.checkMatch();
		else
			return false;
	}
	
	/**
	 * Falls back to a one-element array holding 0 when there is no keyboard.
	 */
	public int[] getPassLevel() {
		int[] i = { 0 };
		if (keyBoard!=null)
			i = keyBoard.getPassLevel();
		return i;
	}
	
	public void needScrollView(boolean b) {
		needScrollView = b;
	}
	
	public void setScrollView(View view) {
			scrollView = view;
	}
	
	/**
	 * Unlike most setters, this one also changes the key on an already initialized keyboard.
	 */
	public void setCipherKey(String key){
		if (keyBoard != null) 
			keyBoard.setOption(KeyBoardOption.CIPHER_KEY, key);
		 else 
			pendingOptions.put(KeyBoardOption.CIPHER_KEY, key);
	}
	
	/**
	 * This is ignored once the keyboard exists, as are the other setters that write only to
	 * pendingOptions.
	 */
	public void setEncrypt(boolean b){
		if (keyBoard == null) 
			pendingOptions.put(KeyBoardOption.IS_ENCRYPT, b);
	}
	
	public void setInputRegex(String regex) {
		 /*
			^ 匹配输入字符串开始的位置
			$ 匹配输入字符串结尾的位置
			*  任意多次
			+ 一次或多次
			0-9 匹配任意数字
			[] 匹配[]中的字符
		 */
		if (keyBoard == null) 
			pendingOptions.put(KeyBoardOption.INPUT_REGEX, regex);
		
	}
	public void setMatchRegex(String regex) {
		
		if (keyBoard == null) 
			pendingOptions.put(KeyBoardOption.MATCH_REGEX, regex);
	}
	
	/**
	 * Non-positive lengths are ignored, so MAX_LENGTH is not set from this call.
	 */
	public void setMaxLength(int length) {

		if (keyBoard == null) {
			if (length > 0)
				pendingOptions.put(KeyBoardOption.MAX_LENGTH, length);
		}
	}
	
	public void useNumberPad(boolean b)
	{
		if (keyBoard == null) 
			pendingOptions.put(KeyBoardOption.IS_NUMPAD, b);
	}
		
	public void setShowPassword(boolean b) {
		if (keyBoard == null)
			pendingOptions.put(KeyBoardOption.IS_PASSWORD_NEED_SHOW, b);
	}
	
	public void setKeyBoardHideAction(doAction doaction) { 
		if (keyBoard != null) 
			keyBoard.setOption(KeyBoardOption.KEYBOARD_HIDE_ACTION, doaction);
		 else
			pendingOptions.put(KeyBoardOption.KEYBOARD_HIDE_ACTION, doaction);
	}
	
	public void setKeyBoardShowAction(doAction doaction) {  
		if (keyBoard != null) 
			keyBoard.setOption(KeyBoardOption.KEYBOARD_SHOW_ACTION, doaction);
		 else 
			pendingOptions.put(KeyBoardOption.KEYBOARD_SHOW_ACTION, doaction);
	}
	
	
	public void setButtonPress(boolean b) {
		if (keyBoard == null)
			pendingOptions.put(KeyBoardOption.IS_BUTTON_NEED_PRESS, b);
	}	
	
	public void setButtonPressAnim(boolean b) {
		if (keyBoard == null) 
			pendingOptions.put(KeyBoardOption.IS_BUTTON_NEED_PRESS_ANIM, b);		
	}

	public void setReorder(int i) {
		if (keyBoard == null)
			pendingOptions.put(KeyBoardOption.IS_REORDER, i);
	}
	
	public void setWatchOutside(boolean b) {
		if (keyBoard == null) 
			pendingOptions.put(KeyBoardOption.IS_WATCH_OUTSIDE, b);
	}
	
	/**
	 * IS_CLIP reaches the keyboard only before initialization. With false, long press is also
	 * turned off and a callback that refuses the selection action mode is stored.
	 * initDalreLiaKeyBoard applies that callback, so this call must come before it.
	 */
	public void setClip(boolean b) {
		if (keyBoard == null)
			pendingOptions.put(KeyBoardOption.IS_CLIP, b);
		if (!b) {
			setLongClickable(false);

			actionCallback = new EmptyActionModeCallback();
		}
	}
	
	protected void onDetachedFromWindow() {
		StopDalreLiaKeyBoard();
		super.onDetachedFromWindow();
	}
	
	/**
	 * super runs first so normal cursor placement and click handling still happen. A release
	 * inside the view's bounds hides the system input method and starts the keyboard. A release
	 * outside hides the cursor; for example, with width 300 a release at x=310 counts as outside.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean flag = super.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP: {
			if ((event.getX() <= getWidth()) && (event.getX() >= 0) && (event.getY() <= getHeight()) && (event.getY() >= 0)) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
				StartDalreLiaKeyBoard();
			} 
			else {
				if (isApi11OrAbove()) {
					setCursorVisible(false);
				}
			}
		}

		}
		return flag;
	}
	
	/**
	 * Gaining focus opens the keyboard and losing it closes it, before the base class updates its
	 * own focus state.
	 */
	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
			if (!focused) {
				if (isApi11OrAbove())
					setCursorVisible(false);
				StopDalreLiaKeyBoard();
			} else
				StartDalreLiaKeyBoard();
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
	
	/**
	 * EditTextAdapter reads alwaysShow every time the keyboard is shown, but IS_NEED_TEXTVIEW
	 * reaches the keyboard only before initialization.
	 */
	public void EditTextAlwaysShow(boolean b) {
		alwaysShow = b;
		if (keyBoard == null) 
			pendingOptions.put(KeyBoardOption.IS_NEED_TEXTVIEW, b);
	}
	
	/**
	 * Requires initDalreLiaKeyBoard to have run first.
	 */
	public int getKeyboardHeight() {
		return keyBoard.getKeyboardHeight();
	}
	
	/**
	 * Consumes the back key only while the keyboard is showing, and closes it. Every other case
	 * returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (keyBoard!=null && keyBoard.isShowing()) {
				StopDalreLiaKeyBoard();
				flag = true;
				break;
			}
			else {
				flag = false;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Unpacks the bundle only when the keyboard already exists. The keys read here match those
	 * written in onSaveInstanceState.
	 */
	public void onRestoreInstanceState(Parcelable state) {
		
		if ((state instanceof Bundle) && keyBoard != null) {
			Bundle bundle = (Bundle) state;
			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
			keyBoard.restoreState(bundle.getParcelable("keyBoard"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}
	
	/**
	 * Hides the keyboard before saving. The view state and the keyboard state are stored under
	 * "instanceState" and "keyBoard". Without a keyboard, only the plain view state is saved.
	 */
	public Parcelable onSaveInstanceState() {
		
		if (keyBoard != null) {
			StopDalreLiaKeyBoard();
			Bundle bundle = new Bundle();

			bundle.putParcelable("instanceState", super.onSaveInstanceState());
			bundle.putParcelable("keyBoard", keyBoard.saveState());
			return bundle;
		} else {
			return super.onSaveInstanceState();
		}
	}

}
