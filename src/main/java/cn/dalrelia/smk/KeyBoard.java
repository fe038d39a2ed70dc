/*
 * Builds a keyboard of Buttons from the static key-set tables, shows it in a PopupWindow at the
 * bottom of the field's root view, and serves that field through editCallback. Options are
 * defaults merged with the caller's pending map, and most are read only when a key set is built.
 * appendCipher and deleteStoredChar read the field's selection, so they must run before the field
 * changes; that keeps input in step with its cursor. Every output getter derives its result from
 * plainText. showKeyboard needs the field attached to a window, and destroy hides the window,
 * stops maskThread and wipes input.
 */
package cn.dalrelia.smk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The secure keyboard of a DalreLiaEdit, shown in a window at the bottom of the screen. With
 * IS_ENCRYPT (the default) the typed characters stay in the keyboard and the field shows "*";
 * getOutput1 gives them encrypted under CIPHER_KEY.
 */
final class KeyBoard {
	/** IS_REORDER bit: shuffle the keys after each key press */
	static int REORDER_ON_PRESS = DalreLiaEdit.KEY_CHAOS_PRESS_KEY;

	/**
	 * Each inner array is one row and each string is one key tag. switchLayout turns the empty tag
	 * into an invisible spacer, which keeps 0 under 8 and backspace at the right.
	 */
	private static final String[][] NUMPAD = {
		row("123"), row("456"), row("789"), {"", "0", "backspace"}};
	/**
	 * row gives one tag per character and then appends the action tags, so the third row is z to m
	 * followed by shift and backspace.
	 */
	private static final String[][] LETTER = {
		row("qwertyuiop"), row("asdfghjkl"), row("zxcvbnm", "shift", "backspace"),
		{"changenumber", "changespecial", " ", "left", "right"}};
	/**
	 * The change keys always lead to the two other full key sets, and switchLayout gives the space
	 * tag weight 3.
	 */
	private static final String[][] NUMBER = {
		row("1234567890"), row("-/:;()$&@\""), row(".,?!'", "backspace"),
		{"changeletter", "changespecial", " ", "left", "right"}};
	private static final String[][] SPECIAL = {
		row("[]{}#%^*+="), row("_\\|~<>`"), row(".,?!'", "backspace"),
		{"changeletter", "changenumber", " ", "left", "right"}};

	/**
	 * Must be an EditTextAdapter, because rootView casts it to reach the field's view.
	 */
	EditorCallback editCallback;
	/** The field has no separate plain-text view (IS_NEED_TEXTVIEW), so this is the field too. */
	EditorCallback textViewCallback;
	String editId;
	WebView webView;
	Handler handler = new Handler(Looper.getMainLooper());
	boolean longPressing = false;
	Thread maskThread;
	/**
	 * switchLayout resets both shift flags because every newly built set starts lowercase.
	 * updateShiftKey shows shiftActive on the shift key.
	 */
	boolean shiftActive = false;
	boolean shiftLocked = false;
	boolean shiftLockEnabled = false;

	private final Context context;
	/**
	 * A raw map keyed by KeyBoardOption names. Values are cast where they are read, so a pending
	 * value of the wrong type, such as a Long for IS_REORDER, fails with ClassCastException at
	 * that read.
	 */
	private final HashMap options = new HashMap();
	/** What was typed, in step with the "*" in the field. */
	private final StringBuilder input = new StringBuilder();
	private final PopupWindow window;
	private final LinearLayout keysLayout;
	/**
	 * Holds every Button of the shown set in row order, spacers included. switchLayout rebuilds
	 * it, and reorderKeys, switchLetterCase and updateShiftKey walk it.
	 */
	private final List<Button> keys = new ArrayList<Button>();
	private String layoutName;
	private PopupWindow preview;
	private TextView previewText;

	@SuppressWarnings("unchecked")
	KeyBoard(Context context, EditorCallback callback, HashMap pending) {
		this.context = context;
		editCallback = callback;
		textViewCallback = callback;
		options.put(KeyBoardOption.CIPHER_KEY, "");
		options.put(KeyBoardOption.IS_ENCRYPT, true);
		options.put(KeyBoardOption.INPUT_REGEX, null);
		options.put(KeyBoardOption.MATCH_REGEX, null);
		options.put(KeyBoardOption.MAX_LENGTH, 100);
		options.put(KeyBoardOption.IS_NUMPAD, false);
		options.put(KeyBoardOption.IS_PASSWORD_NEED_SHOW, false);
		options.put(KeyBoardOption.KEYBOARD_HIDE_ACTION, null);
		options.put(KeyBoardOption.KEYBOARD_SHOW_ACTION, null);
		options.put(KeyBoardOption.IS_BUTTON_NEED_PRESS, true);
		options.put(KeyBoardOption.IS_BUTTON_NEED_PRESS_ANIM, false);
		options.put(KeyBoardOption.IS_REORDER, DalreLiaEdit.KEY_NONE_CHAOS);
		options.put(KeyBoardOption.IS_WATCH_OUTSIDE, false);
		options.put(KeyBoardOption.IS_CLIP, true);
		options.put(KeyBoardOption.IS_NEED_TEXTVIEW, false);
		if (pending != null)
			options.putAll(pending);

		// Resources are found by name in the host package. getIdentifier gives 0 for a missing
		// name, and inflating 0 throws.
		View content = LayoutInflater.from(context).inflate(
				context.getResources().getIdentifier("dalrelia_keyboard", "layout", context.getPackageName()), null);
		keysLayout = (LinearLayout) content.findViewById(
				context.getResources().getIdentifier("dalrelia_keys", "id", context.getPackageName()));
		content.findViewById(context.getResources().getIdentifier("dalrelia_done", "id", context.getPackageName()))
				.setOnClickListener(new KeyClickListener(this));
		window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Read only here, so changing IS_WATCH_OUTSIDE after construction does not affect this
		// window.
		window.setOutsideTouchable((Boolean) getOption(KeyBoardOption.IS_WATCH_OUTSIDE));
		window.setTouchInterceptor(new OutsideTouchListener(this));
		// Any name other than numpad, changenumber or changespecial selects LETTER, so
		// changeletter gives the letter set.
		switchLayout((Boolean) getOption(KeyBoardOption.IS_NUMPAD) ? "numpad" : "changeletter");
	}

	private static String[] row(String chars, String... more) {
		String[] row = new String[chars.length() + more.length];
		for (int i = 0; i < chars.length(); i++)
			row[i] = String.valueOf(chars.charAt(i));
		System.arraycopy(more, 0, row, chars.length(), more.length);
		return row;
	}

	private static String label(String tag) {
		if (tag.equals("backspace"))
			return "删除";
		if (tag.equals("shift"))
			return "⇧";
		if (tag.equals("changeletter"))
			return "ABC";
		if (tag.equals("changenumber"))
			return "123";
		if (tag.equals("changespecial"))
			return "#+=";
		if (tag.equals("left"))
			return "←";
		if (tag.equals("right"))
			return "→";
		if (tag.equals(" "))
			return "空格";
		return tag;
	}

	/**
	 * True for single-character tags other than space, so the empty spacer and all multi-character
	 * action tags are left out. The cast holds because switchLayout sets only String tags.
	 */
	private static boolean isCharKey(Object tag) {
		return ((String) tag).length() == 1 && !" ".equals(tag);
	}

	Object getOption(Object key) {
		return options.get(key);
	}

	@SuppressWarnings("unchecked")
	void setOption(Object key, Object value) {
		options.put(key, value);
	}

	/**
	 * Shows the key set named by a change key's tag ("changeletter", "changenumber",
	 * "changespecial"), or the number pad.
	 */
	void switchLayout(String name) {
		layoutName = name;
		String[][] rows = "numpad".equals(name) ? NUMPAD : "changenumber".equals(name) ? NUMBER
				: "changespecial".equals(name) ? SPECIAL : LETTER;
		LayoutInflater inflater = LayoutInflater.from(context);
		int keyLayout = context.getResources().getIdentifier("dalrelia_key", "layout", context.getPackageName());
		keysLayout.removeAllViews();
		keys.clear();
		shiftActive = false;
		shiftLocked = false;
		for (String[] row : rows) {
			LinearLayout rowLayout = new LinearLayout(context);
			for (String tag : row) {
				Button key = (Button) inflater.inflate(keyLayout, rowLayout, false);
				key.setTag(tag);
				key.setText(label(tag));
				// INVISIBLE rather than GONE, so the spacer keeps its width and the row stays
				// aligned.
				if (tag.length() == 0)
					key.setVisibility(View.INVISIBLE);
				if (" ".equals(tag))
					((LinearLayout.LayoutParams) key.getLayoutParams()).weight = 3;
				if (!(Boolean) getOption(KeyBoardOption.IS_BUTTON_NEED_PRESS))
					key.setBackgroundColor(Color.WHITE);
				key.setOnClickListener(new KeyClickListener(this));
				// Backspace gets the long-press repeat and its release listener, and never the
				// preview listener, even when IS_BUTTON_NEED_PRESS_ANIM is set.
				if ("backspace".equals(tag)) {
					key.setOnLongClickListener(new LongPressListener(this));
					key.setOnTouchListener(new TouchUpListener(this));
				} else if ((Boolean) getOption(KeyBoardOption.IS_BUTTON_NEED_PRESS_ANIM)) {
					key.setOnTouchListener(new KeyPreviewTouchListener(this));
				}
				rowLayout.addView(key);
				keys.add(key);
			}
			keysLayout.addView(rowLayout);
		}
		// IS_REORDER is a bit set. With the KEY_CHAOS_SWITCH_VIEW bit, every build is shuffled,
		// including the constructor's first one.
		if ((((Integer) getOption(KeyBoardOption.IS_REORDER)).intValue() & DalreLiaEdit.KEY_CHAOS_SWITCH_VIEW) != 0)
			reorderKeys();
	}

	/** Shuffles the character keys of the shown key set among themselves. */
	void reorderKeys() {
		// Tags are gathered in key order, shuffled, and written back in that same order. Only
		// character keys change places; action keys and the set of characters stay as they were.
		// Text is set from the tag because label returns a character tag unchanged.
		List<Button> charKeys = new ArrayList<Button>();
		List<Object> tags = new ArrayList<Object>();
		for (Button key : keys) {
			if (isCharKey(key.getTag())) {
				charKeys.add(key);
				tags.add(key.getTag());
			}
		}
		Collections.shuffle(tags);
		for (int i = 0; i < charKeys.size(); i++) {
			charKeys.get(i).setTag(tags.get(i));
			charKeys.get(i).setText((String) tags.get(i));
		}
	}

	void switchLetterCase() {
		for (Button key : keys) {
			String tag = (String) key.getTag();
			// Each letter flips its own case, so this still works after a shuffle, and digits and
			// punctuation are skipped. Because it toggles, it must be called once per shift
			// change.
			if (isCharKey(tag) && Character.isLetter(tag.charAt(0))) {
				tag = Character.isUpperCase(tag.charAt(0)) ? tag.toLowerCase() : tag.toUpperCase();
				key.setTag(tag);
				key.setText(tag);
			}
		}
	}

	void updateShiftKey() {
		for (Button key : keys) {
			if ("shift".equals(key.getTag()))
				key.setSelected(shiftActive);
		}
	}

	boolean isInputAllowed(String s) {
		String regex = (String) getOption(KeyBoardOption.INPUT_REGEX);
		// String.matches tests the whole string, so with [0-9] the string 5 passes while 55 and a
		// fail. A null pattern allows everything.
		return regex == null || s.matches(regex);
	}

	/** Stores a typed character at the field's cursor, before the field gets its "*". */
	void appendCipher(String s) {
		// Clamping stops a cursor past the stored text from throwing. Example: input abcd with
		// selection 1 to 3 and s = x gives axd.
		int start = Math.min(editCallback.getSelectionStart(), input.length());
		int end = Math.min(editCallback.getSelectionEnd(), input.length());
		input.replace(start, end, s);
	}

	/** Removes what the field's next delete removes: the selection, or the character before the cursor. */
	void deleteStoredChar() {
		// Example: input abc with the cursor at 2 and no selection deletes b, giving ac. At cursor
		// 0 nothing is removed.
		int start = Math.min(editCallback.getSelectionStart(), input.length());
		int end = Math.min(editCallback.getSelectionEnd(), input.length());
		if (start != end)
			input.delete(start, end);
		else if (start > 0)
			input.deleteCharAt(start - 1);
	}

	void clearInput() {
		input.setLength(0);
	}

	private String plainText() {
		return (Boolean) getOption(KeyBoardOption.IS_ENCRYPT) ? input.toString() : editCallback.getInput();
	}

	private static byte[] md5(String s) throws Exception {
		return MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
	}

	/** The input encrypted with AES under the MD5 of CIPHER_KEY, Base64-encoded. */
	String getOutput1() {
		try {
			// Each call makes a new Cipher, so calls share no cipher state. PKCS5 padding makes
			// the result 16 × (n / 16 + 1) bytes for n input bytes; for example, 5 bytes encrypt
			// to 16 bytes, which is 24 Base64 characters.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5((String) getOption(KeyBoardOption.CIPHER_KEY)), "AES"));
			return Base64.encodeToString(cipher.doFinal(plainText().getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, including a null or non-String CIPHER_KEY, comes out as
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/** The MD5 of the input, as hex. */
	String getOutput2() {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : md5(plainText()))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	boolean checkMatch() {
		String regex = (String) getOption(KeyBoardOption.MATCH_REGEX);
		return regex == null || plainText().matches(regex);
	}

	/** Strength as the number of kinds of characters used: digits, letters, others. */
	int[] getPassLevel() {
		String s = plainText();
		// Example: abc123 scores 2, ab1! scores 3 and empty input scores 0. The score is returned
		// in a one-element array.
		int level = 0;
		if (s.matches(".*[0-9].*"))
			level++;
		if (s.matches(".*[a-zA-Z].*"))
			level++;
		if (s.matches(".*[^0-9a-zA-Z].*"))
			level++;
		return new int[] { level };
	}

	int getKeyboardHeight() {
		View content = window.getContentView();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Exact screen width with unspecified height gives the keyboard's natural height. It is
		// measured again on each call, even while the window is hidden.
		content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return content.getMeasuredHeight();
	}

	boolean isShowing() {
		return window.isShowing();
	}

	/** The top view of the field's own window (the screen's, or a dialog's). */
	private View rootView() {
		return ((EditTextAdapter) editCallback).edit.getRootView();
	}

	private void runAction(String key) {
		doAction action = (doAction) getOption(key);
		if (action != null)
			action.doActionFunction();
	}

	void showKeyboard() {
		// Not before the field's screen is attached: there is no window to put the keyboard over yet.
		if (rootView().getWindowToken() == null)
			return;
		showWindow(true);
		// Lets the field scroll itself above the keyboard where it can.
		editCallback.showKeyBoard();
		// Runs on every call, even when the window was already showing.
		runAction(KeyBoardOption.KEYBOARD_SHOW_ACTION);
	}

	/** Puts the keyboard window at the bottom of the screen, unless show is false or it is already up. */
	void showWindow(boolean show) {
		View root = rootView();
		if (show && !window.isShowing() && root.getWindowToken() != null)
			window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}

	void hideKeyboard() {
		// The early return means the hide action runs only once per actual hide.
		if (!window.isShowing())
			return;
		longPressing = false;
		// The repeat and the preview are stopped before dismiss, so neither outlives the keyboard.
		// The argument is ignored.
		hideKeyPreview(null);
		window.dismiss();
		editCallback.hideKeyBoard();
		runAction(KeyBoardOption.KEYBOARD_HIDE_ACTION);
	}

	/** The field was touched or changed focus: a running delete repeat stops. */
	void onEditInteraction() {
		longPressing = false;
	}

	void showKeyPreview(String text, int x, int y, int width, int height) {
		if (preview == null) {
			previewText = (TextView) LayoutInflater.from(context).inflate(
					context.getResources().getIdentifier("dalrelia_key_preview", "layout", context.getPackageName()), null);
			preview = new PopupWindow(previewText, width, height, false);
			preview.setTouchable(false);
		}
		previewText.setText(text);
		if (preview.isShowing())
			preview.update(x - width / 2, y - height, width, height);
		else if (rootView().getWindowToken() != null) {
			preview.setWidth(width);
			preview.setHeight(height);
			preview.showAtLocation(rootView(), Gravity.NO_GRAVITY, x - width / 2, y - height);
		}
	}

	void hideKeyPreview(String text) {
		if (preview != null && preview.isShowing())
			preview.dismiss();
	}

	void stopMaskThread() {
		if (maskThread != null && maskThread.isAlive())
			maskThread.interrupt();
	}

	void destroy() {
		// The window is hidden first, so the hide action runs if it was showing; then the mask
		// thread stops and input is wiped.
		hideKeyboard();
		stopMaskThread();
		clearInput();
	}

	Parcelable saveState() {
		Bundle state = new Bundle();
		state.putString("layout", layoutName);
		return state;
	}

	void restoreState(Parcelable state) {
		// Anything that is not a Bundle is ignored. The field is cleared along with input so the
		// two stay in step. A missing name falls back to the current one, and a switch-view
		// reorder shuffles the keys again.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// no typed character is saved: the field comes back empty
			input.setLength(0);
			editCallback.clearText();
			switchLayout(bundle.getString("layout", layoutName));
		}
	}
}
