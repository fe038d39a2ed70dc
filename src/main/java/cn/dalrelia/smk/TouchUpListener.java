/*
 * Clears longPressing when a key touch ends or is cancelled, which stops LongPressThread's
 * deletion loop. It never consumes the event.
 */
package cn.dalrelia.smk;

import android.view.MotionEvent;
import android.view.View;

final class TouchUpListener implements View.OnTouchListener{
	private KeyBoard keyBoard;
	
	TouchUpListener(KeyBoard k)
	  {
	    this.keyBoard = k;
	  }

	public final boolean onTouch(View arg0, MotionEvent arg1)
	  {
	    int action = arg1.getAction();
	    switch (action) {
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_CANCEL:
	      this.keyBoard.longPressing = false;
	    }

	    return false;
	  }
}
