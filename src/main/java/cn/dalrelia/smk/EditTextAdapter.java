/*
 * Implements EditorCallback by editing the DalreLiaEdit text directly, so KeyBoard and its
 * listeners can insert, delete, mask and move the cursor. Selection bounds are put in order with
 * start as the smaller index. showKeyBoard also works out how far the scroll container must move
 * to keep the field above the keyboard, and stores that in the edit's scrollOffset. hideKeyBoard
 * then scrolls back by the same amount.
 */
package cn.dalrelia.smk;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * 把键盘对编辑器的操作转到PassGuardEdit上
 */
final class EditTextAdapter implements EditorCallback {
	/**
	 * 输入显示控件
	 */
	final DalreLiaEdit edit;

	/**
	 * @param edittext
	 *            输入显示控件的引用，方便下面的函数对输入控件操作
	 */
	EditTextAdapter(DalreLiaEdit edittext) {
		this.edit = edittext;
	}

	@Override
	public final String getInput() {

		return edit.getText().toString();
	}

	@Override
	public final void setSelection(int start, int stop) {

		edit.setSelection(start, stop);
	}

	@Override
	public final void insertText(String text) {
		if (text == null)
			return;
		Editable localEditable = edit.getText();

		if (localEditable != null) {
			if (localEditable.length() > 0) {
				// Rebuilds the text as prefix + text + suffix around the selection, which replaces
				// a selection or inserts at the cursor. For example, "abcd" with selection 1..3
				// and text "x" gives "axd" with the cursor at 2.
				int start = (edit.getSelectionStart() < edit.getSelectionEnd() ? edit.getSelectionStart() : edit.getSelectionEnd());
				int stop = (edit.getSelectionStart() < edit.getSelectionEnd() ? edit.getSelectionEnd() : edit.getSelectionStart());

				edit.setText("");
				edit.append(localEditable.subSequence(0, start) + text+ localEditable.subSequence(stop, localEditable.length()));
				edit.setSelection(start + 1);
			} 
			else
				edit.append(text);
		}
	}

	@Override
	public final void deleteChar() {

		int start = (edit.getSelectionStart() < edit.getSelectionEnd() ? edit.getSelectionStart() : edit.getSelectionEnd());
		int stop = (edit.getSelectionStart() < edit.getSelectionEnd() ? edit.getSelectionEnd() : edit.getSelectionStart());
		// Nothing is deleted only when the cursor is at 0 with no selection. Otherwise a selection
		// is removed, or else the single character before the cursor; for example, "abc" with the
		// cursor at 2 becomes "ac" with the cursor at 1.
		if ((start != 0) || (start != stop)) {
			Editable localEditable = edit.getText();

			if (localEditable != null && localEditable.length() > 0) {
				edit.setText("");
				if (start != stop) {
					edit.append(localEditable.subSequence(0, start));
					edit.append(localEditable.subSequence(stop, localEditable.length()));
					edit.setSelection(start);
				} 
				else {
					edit.append(localEditable.subSequence(0, start - 1));
					edit.append(localEditable.subSequence(stop, localEditable.length()));
					edit.setSelection(start - 1);
				}
			}
		}
	}

	@Override
	public final void moveCursorLeft() {

		int start = edit.getSelectionStart();
		if (start > 0)
			edit.setSelection(start - 1);
	}

	@Override
	public final void moveCursorRight() {

		int stop = edit.getSelectionEnd();
		if (stop < edit.length())
			edit.setSelection(stop + 1);
	}

	@Override
	public final int getSelectionStart() {

		return edit.getSelectionStart() < edit.getSelectionEnd() ? edit
				.getSelectionStart() : edit.getSelectionEnd();
	}

	@Override
	public final int getSelectionEnd() {

		return edit.getSelectionStart() < edit.getSelectionEnd() ? edit
				.getSelectionEnd() : edit.getSelectionStart();
	}

	@Override
	public final void clearText() {
		edit.setText("");
	}

	@Override
	public final void maskText() {
		// Replaces every character with "*" and restores the same selection, so the length and the
		// cursor stay unchanged. The mask runnables call this after a plain character has been
		// shown briefly.
		int l = edit.getText().length();
		int start = edit.getSelectionStart();
		int stop = edit.getSelectionEnd();

		edit.setText("");
		for (int i = 0; i != l; i++)
			edit.append("*");
		edit.setSelection(start, stop);
	}
	
	@Override
	public final void showKeyBoard() {
		
		boolean isNeedJuanmu = true;

		// Scrolling is skipped when the field is always shown, when scrolling is turned off, or
		// when there is neither an explicit scroll view nor a View parent to scroll.
		if (edit.alwaysShow  || !edit.needScrollView || (edit.scrollView==null && !(edit.getParent() instanceof View))) 
			isNeedJuanmu = false;
		

		if (isNeedJuanmu) {
			
			int scrollOffset = 0;

			if (edit.keyBoard!=null) {
				int[] Position = new int[2];
				edit.getLocationOnScreen(Position);

				WindowManager wm = (WindowManager) edit.context.getSystemService(Context.WINDOW_SERVICE);
				Display d = wm.getDefaultDisplay();

				// This is the space below the field: screen height minus field top minus field
				// height. For example, screen 1920, top 1400 and height 100 give 420. A keyboard
				// 600 tall then gives an offset of 180. A negative offset means the keyboard fits,
				// and ScrollUpRunnable does nothing.
				int distence = d.getHeight() - Position[1] - edit.getHeight();
				int keyboardHeight = edit.keyBoard.getKeyboardHeight();
				scrollOffset = keyboardHeight - distence;
			}
			edit.scrollOffset = scrollOffset;
			((Activity) edit.context).runOnUiThread(new ScrollUpRunnable(this));
		} 
		else {
			
			boolean isShow = false;
			int scrollOffset = 0;

			if (edit.keyBoard!=null && !edit.alwaysShow) {
				int[] Position = new int[2];
				edit.getLocationOnScreen(Position);

				WindowManager wm = (WindowManager) edit.context.getSystemService(Context.WINDOW_SERVICE);
				Display d = wm.getDefaultDisplay();

				int distence = d.getHeight() - Position[1] - edit.getHeight();
				int keyboardHeight = edit.keyBoard.getKeyboardHeight();
				scrollOffset = keyboardHeight - distence;
			}
			else
				isShow = true;
			// Without scrolling, showWindow gets true when the field is always shown or the
			// keyboard would cover it (offset ≥ 0), and false otherwise.
			edit.keyBoard.showWindow( (isShow||scrollOffset >= 0) ? true : false);
		}
	}
	
	@Override
	public final void hideKeyBoard() {
		boolean needScroll = true;

		if (!edit.needScrollView || (edit.scrollView==null && !(edit.getParent() instanceof View))) {
			needScroll = false;
		}
		
		// Scrolls back only for a non-negative offset, the same condition under which
		// ScrollUpRunnable scrolled up.
		if (needScroll && edit.scrollOffset >= 0)
			((Activity) edit.context).runOnUiThread(new ScrollDownRunnable(this));
	}

}
