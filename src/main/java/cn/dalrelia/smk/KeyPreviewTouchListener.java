/*
 * Shows an enlarged preview of a character key while it is pressed and hides it on release. It
 * skips the numeric pad, multi-character tags and the space key. Returning false leaves the event
 * to the key's other handlers.
 */
package cn.dalrelia.smk;

import android.view.MotionEvent;
import android.view.View;

final class KeyPreviewTouchListener implements View.OnTouchListener{
	private KeyBoard keyBoard;

	KeyPreviewTouchListener(KeyBoard k)
	  {
	    this.keyBoard = k;
	  }

	public final boolean onTouch(View view, MotionEvent event)
	  {
	    String text = (String)view.getTag();
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	      int[] position = new int[2];
	      view.getLocationOnScreen(position);
	      // The preview is twice the key's width and height, centred horizontally on the key and
	      // placed 7 pixels below its top edge on screen.
	      int width = view.getWidth() << 1;
	      int height = view.getHeight() << 1;
	      if ((!(Boolean)this.keyBoard.getOption(KeyBoardOption.IS_NUMPAD)) && (text.length() == 1) && (text.compareTo(" ") != 0)) {
	        this.keyBoard.showKeyPreview(text, position[0] + view.getWidth() / 2, position[1] + 7, width, height);
	      }
	      break;
	    case MotionEvent.ACTION_UP:
	      if ((!(Boolean)this.keyBoard.getOption(KeyBoardOption.IS_NUMPAD))&& (text.length() == 1) && (text.compareTo(" ") != 0)) {
	        this.keyBoard.hideKeyPreview(text);
	      }
	    }

	    return false;
	  }
}
