/*
 * Hides the keyboard when a touch lands outside its window (ACTION_OUTSIDE), but only if
 * IS_WATCH_OUTSIDE is set. It returns false in every case, so the touch is never consumed.
 */
package cn.dalrelia.smk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Desc:是否需要监听外部的点击，以隐藏键盘
 */
final class OutsideTouchListener implements View.OnTouchListener {
    private KeyBoard keyBoard;

    OutsideTouchListener(KeyBoard k) {
        this.keyBoard = k;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        int action =event.getAction();
        switch(action) {
            case MotionEvent.ACTION_OUTSIDE : {
                if((Boolean)keyBoard.getOption(KeyBoardOption.IS_WATCH_OUTSIDE)){//点击键盘外部时关闭键盘
                    keyBoard.hideKeyboard();
                }
                break;
            }
            default:
                break;
        }
        return false;
    }
}
