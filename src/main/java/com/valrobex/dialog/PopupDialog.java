/*
 * Wraps a caller-supplied view in a Dialog anchored to the bottom-left corner, with the view as
 * wide as the screen and the window half the screen high. The constructor only reads the default
 * display; builder must be called before setCancelable, setCanceledOnTouchOutside or show, which
 * use the dialog without a null check, while isShowing and dismiss accept a dialog that was never
 * built. The setters return this so calls can be chained.
 */
package com.valrobex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valrobex.R;

/**
 * 
 * 自定义弹出框
 */
public class PopupDialog {

    private Context context;
    private Dialog dialog;
    private Display display;
    private View contentView;

    public PopupDialog(Context context, View contentView) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.context = context;
        this.contentView = contentView;
    }

    /**
     * 初始化对话框
     * 
     * @return
     */
    public PopupDialog builder() {

        // The minimum width equal to the display width makes the content span the screen.
        contentView.setMinimumWidth(display.getWidth());
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer division, so a display 1921 pixels high gives 960.
        lp.height = display.getHeight() / 2;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public PopupDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public PopupDialog setCanceledOnTouchOutside(boolean canBeCanceled) {
        dialog.setCanceledOnTouchOutside(canBeCanceled);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
