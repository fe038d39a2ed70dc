/*
 * Builds each dialog the same way: inflate an hz_alert layout, look up view ids by name through
 * MResource, wire the listeners, then show it. The static textEntered and passwordEntered flags
 * are shared by every dialog's watchers, so each input dialog resets both before showing. It sets
 * the flag for the field it lacks to true and the other to false, which keeps confirm disabled
 * until the present field fills. A second input dialog opened meanwhile would overwrite the flags
 * the first relies on.
 */
package com.allelin.paydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.allelin.base.MResource;

/**
 * The SDK's dialogs, on the hz_alert_* layouts: error, two-button, pay password and SMS code.
 */
public class PayDialogs {
    /** The text field of the open dialog is filled (set by NextButtonStateWatcher). */
    public static boolean textEntered;
    /** The password field of the open dialog is filled (set by DalreLiaWatcher). */
    public static boolean passwordEntered;

    /**
     * Every dialog goes through here, so none closes on back press or outside touch; only the
     * listeners wired on its own buttons dismiss it.
     */
    private static AlertDialog create(Context context, View view) {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A message with one "确定" button that only closes it.
     */
    public static void showErrorDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context.getApplicationContext(), "layout", "hz_alert_error"), null);
        AlertDialog dialog = create(context, view);
        ((TextView) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "content_tv"))).setText(msg);
        view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "confirm")).setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }

    /**
     * A message with one button of the given label; the callback runs after the dialog closes.
     */
    public static void showErrorWithAction(Context context, String msg, String button, final ActionCallback callback) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context.getApplicationContext(), "layout", "hz_alert_error"), null);
        final AlertDialog dialog = create(context, view);
        ((TextView) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "content_tv"))).setText(msg);
        Button confirm = (Button) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "confirm"));
        confirm.setText(button);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the callback open another dialog without
                // this one staying on top.
                dialog.dismiss();
                callback.onAction();
            }
        });
        dialog.show();
    }

    /**
     * A message with two buttons; the callback receives the label of the pressed one.
     */
    public static void showNormalDialog(Context context, String msg, String left, String right, TextCallback callback) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context.getApplicationContext(), "layout", "hz_alert_normal"), null);
        AlertDialog dialog = create(context, view);
        ((TextView) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "content_tv"))).setText(msg);
        Button cancel = (Button) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "cancel"));
        Button confirm = (Button) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "confirm"));
        cancel.setText(left);
        confirm.setText(right);
        // Each button reports its own label, so the callback tells the choice by comparing the
        // text with left or right; equal labels could not be told apart.
        cancel.setOnClickListener(new TextValueClickListener(dialog, callback, left));
        confirm.setOnClickListener(new TextValueAltClickListener(dialog, callback, right));
        dialog.show();
    }

    /**
     * Asks for the pay password on the secure keyboard. The callback gets the entered length and
     * the keyboard's encrypted output.
     */
    public static void showTradeDialog(Context context, String title, final IndexedTextCallback callback) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context.getApplicationContext(), "layout", "hz_alert_trade"), null);
        AlertDialog dialog = create(context, view);
        ((TextView) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "title"))).setText(title);
        DalreLiaEdit passEdit = (DalreLiaEdit) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "pass_et"));
        // Uses the trade preset: letters and digits, up to 20 characters, needing both kinds.
        DalreLiaConfig.initTradeKeyboard(passEdit);
        Button confirm = (Button) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "confirm"));
        // There is no text field here, so only the password decides the button.
        textEntered = true;
        passwordEntered = false;
        // Starts disabled until the watcher given this button sees the password filled.
        confirm.setEnabled(false);
        passEdit.addTextChangedListener(new DalreLiaWatcher(passEdit, confirm, context));
        // The submit listener yields an index and two strings. The adapter forwards the index and
        // the first string and drops the second, which here comes from the same field passed
        // twice.
        confirm.setOnClickListener(new PayPwdSubmitListener(dialog, new IndexedPairCallback() {
            @Override
            public void onIndexedPair(int index, String text1, String text2) {
                callback.onIndexedText(index, text1);
            }
        }, passEdit, passEdit));
        ((ImageView) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "close_iv"))).setOnClickListener(new DismissClickListener(dialog));
        // The close icon wired above only dismisses; the callback is not called on that path.
        dialog.show();
    }

    /**
     * Asks for an SMS code. Six characters submit at once, as does the confirm button; the send
     * button asks for a new code through verifyCallback and then waits 60 seconds. sendNow asks
     * for the first code on opening; otherwise it was already sent and only the wait starts.
     */
    public static void showVerifyDialog(Context context, String msg, TextCallback callback, VerifyCallback verifyCallback, boolean sendNow) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context.getApplicationContext(), "layout", "hz_alert_verify"), null);
        AlertDialog dialog = create(context, view);
        ((TextView) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "content_tv"))).setText(msg);
        EditText codeEdit = (EditText) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "verify_et"));
        Button sendButton = (Button) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "verify_btn"));
        Button confirm = (Button) view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "confirm"));
        // 60,000 ms with a tick each second, so the send button counts down from 60 before it can
        // be pressed again.
        SmsCountDownTimer timer = new SmsCountDownTimer(60 * 1000, 1000, sendButton, context);
        CountdownClickListener sendListener = new CountdownClickListener(timer, verifyCallback);
        sendButton.setOnClickListener(sendListener);
        // There is no password field here, so only the code decides the button.
        textEntered = false;
        passwordEntered = true;
        // Disabled until the first watcher sees text in the code field.
        confirm.setEnabled(false);
        codeEdit.addTextChangedListener(new NextButtonStateWatcher(codeEdit, confirm, context));
        // Registered after the button watcher, so the button state is updated before a
        // six-character code submits the dialog.
        codeEdit.addTextChangedListener(new SmsCodeWatcher(codeEdit, dialog, callback));
        confirm.setOnClickListener(new TextConfirmClickListener(dialog, callback, codeEdit));
        // Cancel only dismisses; neither callback runs.
        view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "cancel")).setOnClickListener(new DismissClickListener(dialog));
        view.findViewById(MResource.getIdByName(context.getApplicationContext(), "id", "hint_tv")).setOnClickListener(new HintClickListener(context));
        dialog.show();
        // sendNow goes through the same listener a press would, so the first request and the
        // countdown start exactly as for a resend.
        if (sendNow) {
            sendListener.onClick(sendButton);
        } else {
            // verifyCallback is not called on this path.
            timer.start();
        }
    }
}
