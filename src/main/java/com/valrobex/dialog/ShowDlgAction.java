/*
 * Shows stock AlertDialogs: an alert with the system alert title and an OK button, an info dialog
 * with a caller's title and OK, and a confirm dialog with OK and Cancel. Every show method first
 * dismisses the dialog held in curAlertDialog, so a new call replaces the old dialog rather than
 * stacking on it. None of these dialogs can be cancelled with the back key, so the user has to
 * press a button. When the message, or for info dialogs the title, is null, the previous dialog is
 * still closed but nothing new appears.
 */
package com.valrobex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 人与计算机交互对话框
 * 
 */
public class ShowDlgAction {
    private Context pContext = null;// 上下文

    private AlertDialog curAlertDialog = null;
    /**
     * The shared default button action closes the clicked dialog; it leaves curAlertDialog set,
     * which is only cleared by the next dismiss or show call.
     */
    private DialogInterface.OnClickListener dlgCancel = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    public ShowDlgAction(Context ct) {
        pContext = ct;
    }

    public void dismiss() {
        if (curAlertDialog != null) {
            curAlertDialog.dismiss();
            curAlertDialog = null;
        }
    }

    public void showAlertDialog(String sMsg) {
        dismiss();
        if (sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(android.R.string.dialog_alert_title);
            builder.setCancelable(false);
            builder.setMessage(sMsg);
            builder.setPositiveButton(android.R.string.ok, dlgCancel);
            curAlertDialog = builder.create();
            curAlertDialog.show();
        }
    }

    public void showInfoDialog(String sTitle, String sMsg) {
        // With the default listener, OK only closes the dialog.
        showInfoDialog(sTitle, sMsg, dlgCancel);
    }

    public void showInfoDialog(String sTitle, String sMsg,
            DialogInterface.OnClickListener dlgLsn) {
        dismiss();
        if (sTitle != null && sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setCancelable(false);
            builder.setTitle(sTitle);
            builder.setMessage(sMsg);
            builder.setPositiveButton(android.R.string.ok, dlgLsn);
            curAlertDialog = builder.create();
            curAlertDialog.show();
        }
    }

    public void showInfoDialogConfirm(String sTitle, String sMsg,
            DialogInterface.OnClickListener dlgLsn) {
        // Cancel only closes the dialog, while OK runs the caller's listener.
        showInfoDialogConfirmOrCancel(sTitle, sMsg, dlgLsn, dlgCancel);
    }

    public void showInfoDialogConfirmOrCancel(String sTitle, String sMsg,
            DialogInterface.OnClickListener dlgLsn,
            DialogInterface.OnClickListener cancelgLsn) {
        dismiss();
        if (sTitle != null && sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setCancelable(false);
            builder.setTitle(sTitle);
            builder.setMessage(sMsg);
            builder.setPositiveButton(android.R.string.ok, dlgLsn);
            builder.setNegativeButton(android.R.string.cancel, cancelgLsn);
            curAlertDialog = builder.create();
            curAlertDialog.show();
        }
    }

}
