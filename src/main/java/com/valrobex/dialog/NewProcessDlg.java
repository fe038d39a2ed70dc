/*
 * A Dialog subclass in a custom progress style that shows a loading message next to an animated
 * image. showDialog sets the layout, centers the window, blocks outside-touch cancel, sets the
 * message, stores the optional listener and installs a cancel handler that notifies it and
 * dismisses, then shows the dialog. setMessage looks the text view up in the current content and
 * skips the call when the view is not found. The animation is started from onWindowFocusChanged
 * once the window exists.
 */
package com.valrobex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.R;

public class NewProcessDlg extends Dialog {
    /**
     * 定制模态对话框用户选择行为监听接口
     * 
     */
    public interface onProcessDialogListener {
        /*
         * 当用户选择取消时执行的动作
         */
        void onCancelled();
    }

    private boolean bCancelable = true;
    private Context pContext = null;
    private onProcessDialogListener oLsner = null;

    public NewProcessDlg(Context context) {
        super(context, R.style.CustomProgressDialog);
    }

    /**
     * 设置对话框是否可以取消(按返回键时)
     * 
     * @param b
     *            true为可以取消，false为不可以取消
     */
    @Override
    public void setCancelable(boolean b) {
        // Overrides Dialog.setCancelable, so the call in showDialog reaches this method, which
        // also applies the base behaviour.
        bCancelable = b;
        super.setCancelable(b);
    }

    public void setMessage(String sMsg) {
        TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        if (tvMsg != null) {
            tvMsg.setText(sMsg);
        }
    }

    public void showDialog(String sMsg) {
        showDialog(sMsg, null);
    }

    /**
     * Runs on both gaining and losing focus; the image's background must be an AnimationDrawable,
     * since the cast would throw for any other drawable type.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
        if (imageView != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView
                    .getBackground();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
    }

    /**
     * 显示模态对话框
     * 
     * @param sMsg
     *            需要显示的字符串消息信息
     */
    public void showDialog(String sMsg, onProcessDialogListener lsn) {
        try {
            // The layout is set on each call, so views found by setMessage and
            // onWindowFocusChanged come from this content.
            setContentView(R.layout.layout_custom_progress_dialog);

            getWindow().getAttributes().gravity = Gravity.CENTER;

            // 按空白处不能取消动画
            setCanceledOnTouchOutside(false);

            setMessage(sMsg);

            oLsner = lsn;
            // Reapplies the stored flag, so a value given to setCancelable before showDialog still
            // holds; the default true lets the back key cancel.
            setCancelable(bCancelable);
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface arg0) {
                    if (oLsner != null)
                        oLsner.onCancelled();
                    // The listener is told first, then the dialog closes.
                    dismiss();
                }
            });
            show();
        } catch (Exception e) {
        }
    }

}
