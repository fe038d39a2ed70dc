/*
 * Keeps at most one indeterminate ProgressDialog for a context. showDialog builds and shows it on
 * the first call and, while it exists, only updates the message and listener; dismissDialog closes
 * it and clears the reference, so the next showDialog builds a fresh one. A cancel via the back
 * key, when allowed, notifies the listener and then calls dismissDialog.
 */
package com.valrobex.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProcessDlgAction {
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
    private ProgressDialog dlg = null;
    private onProcessDialogListener oLsner = null;

    public ProcessDlgAction(Context ct) {
        pContext = ct;
    }

    /**
     * 设置对话框是否可以取消(按返回键时)
     * 
     * @param b
     *            true为可以取消，false为不可以取消
     */
    public void setCancelable(boolean b) {
        // Only stored; it takes effect when the next dialog is built, not on one already showing.
        bCancelable = b;
    }

    public void setMessage(String sMsg) {
        if (dlg != null) {
            dlg.setMessage(sMsg);
        }
    }

    public void showDialog(String sMsg) {
        showDialog(sMsg, null);
    }

    /**
     * 显示模态对话框
     * 
     * @param sMsg
     *            需要显示的字符串消息信息
     */
    public void showDialog(String sMsg, onProcessDialogListener lsn) {
        try {
            if (dlg == null) {
                dlg = new ProgressDialog(pContext);
                dlg.setIndeterminate(true);
                dlg.setCanceledOnTouchOutside(false);
                dlg.setMessage(sMsg);
                oLsner = lsn;
                dlg.setCancelable(bCancelable);
                dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface arg0) {
                        if (oLsner != null)
                            oLsner.onCancelled();
                        dismissDialog();
                    }
                });
                dlg.show();
            }
            else {
                dlg.setMessage(sMsg);
                // The cancel handler reads oLsner when it runs, so the listener given by the
                // latest call is the one notified.
                oLsner = lsn;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 关闭模态对话框
     */
    public void dismissDialog() {
        try {
            if (dlg != null) {
                dlg.dismiss();
                // Clearing the reference is what makes the next showDialog build a new dialog
                // instead of reusing a dismissed one.
                dlg = null;
            }
        } catch (Exception e) {
        }
    }
}
