/*
 * A long press sets longPressing and starts a LongPressThread, which keeps deleting until
 * TouchUpListener clears the flag.
 */
package cn.dalrelia.smk;

import android.view.View;

final class LongPressListener implements View.OnLongClickListener {
	KeyBoard keyBoard;
	
	LongPressListener(KeyBoard k)
	  {
	    this.keyBoard = k;
	  }

	public final boolean onLongClick(View arg0)
	  {
	    keyBoard.longPressing = true;
	    new LongPressThread(this).start();

	    return false;
	  }
}
