/*
 * Base activity for payment screens. onCreate runs the subclass hooks customCreate and initView
 * before it creates the progress dialog and the dialog helper. All listener interfaces get empty
 * defaults, and only onClick is left abstract. A press outside the focused input clears focus and
 * hides the soft keyboard. Completed closes the progress dialog and turns the service result into
 * an alert, or into a retry/cancel dialog when both listeners are set. The progress dialog is
 * hidden on pause and dismissed on destroy, and analytics are notified on pause and resume.
 */
package com.valrobex.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valrobex.R;
import com.valrobex.activity.BaseUpgradeUserLevelToLv3Activity;
import com.valrobex.dialog.NewProcessDlg;
import com.valrobex.dialog.NewShowDlgAction;
import com.valrobex.pay.service.IServiceEvents;
import com.valrobex.pay.service.OperationResult;
import com.valrobex.pay.service.ServiceBinding;
import com.valrobex.pay.service.UBGServiceException;
import com.valrobex.pay.util.PayUtils;
import com.valrobex.utils.NetworkCheck;
import com.umeng.analytics.MobclickAgent;

/**
 * <p/>
 * 该抽象类提供了各支付页面所需的基本
 * <p/>
 * 方法，主要功能包括对Toast的操作，
 * <p/>
 * 软键盘的关闭，网络连接的判断，统一
 * <p/>
 * 对话框的展示，全局的异常处理等。
 */
public abstract class PayBaseActivity extends BaseUpgradeUserLevelToLv3Activity
        implements
        View.OnClickListener,
        View.OnFocusChangeListener,
        AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener,
        TextWatcher,
        IServiceEvents {

    /**
     * Never assigned in this class; it stays null unless a subclass sets it.
     */
    protected ServiceBinding mService = null;
    protected NewShowDlgAction showDlgObj = null;

    /**
     * Completed offers the try-again/cancel dialog only when both of these have been set through
     * their setters; otherwise it shows the plain connection-error alert.
     */
    private View.OnClickListener mTryAgainListener = null;
    private View.OnClickListener mCancelListener = null;

    protected NewProcessDlg mProgressDlg;
    private Toast mToast;

    protected abstract void customCreate();

    protected abstract void initView();

    /**
     * The result must not be null, because dispatchTouchEvent and showProgress call methods on it
     * directly.
     */
    @Override
    protected abstract Activity getActivity();

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hooks run before the dialogs below exist. showProgress called from them skips
        // showing, because mProgressDlg is still null. Completed called from them would reach the
        // null showDlgObj.
        customCreate();
        initView();
        mProgressDlg = new NewProcessDlg(this);
        // Not cancelable, so the back key cannot close it; only hideProgress or dismissProgress
        // remove it.
        mProgressDlg.setCancelable(false);
        showDlgObj = new NewShowDlgAction(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ACTION_DOWN is dispatched to the super chain below.
        boolean result = false;
        // Keyboard handling happens only on a press; moves and releases skip it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getActivity().getCurrentFocus();
            // v is null when no view has focus, so this check must reject null before v.clearFocus
            // runs.
            if (PayUtils.isShouldHideInput(v, event)) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The press still travels the normal chain, so the tapped view receives it after the
            // keyboard is hidden.
            result = super.dispatchTouchEvent(event);
        } else {
            // Other actions go straight to the window and fall back to onTouchEvent when no view
            // consumes them, which bypasses any dispatchTouchEvent override in parent classes.
            result = getWindow().superDispatchTouchEvent(event) ? true : onTouchEvent(event);
        }
        return result;
    }

    protected void showAlertDialog(String errorMsg) {
        // 显示弹出框
        showAlertDialogWithPos(errorMsg, null);
    }

    protected void showAlertDialogWithPos(String message, DialogInterface.OnClickListener listener) {
        PayUtils.alertWithMessageAndPos(this, message, listener);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // 抽象方法，由子类来实现，用于响应点击等事件
    public abstract void onClick(final View v);

    /**
     * These listener methods are empty so that subclasses override only the ones they register.
     */
    public void onFocusChange(final View v, final boolean hasFocus) {
    }

    public void onItemSelected(final AdapterView<?> parent,
                               final View view,
                               final int position,
                               final long id) {
    }

    public void onItemClick(final AdapterView<?> parent,
                            final View view,
                            final int position,
                            final long id) {

    }

    public void onNothingSelected(final AdapterView<?> parent) {
    }

    public void beforeTextChanged(final CharSequence s,
                                  final int start,
                                  final int count,
                                  final int after) {
    }

    public void onTextChanged(final CharSequence s,
                              final int start,
                              final int before,
                              final int count) {
    }

    public void afterTextChanged(final Editable s) {

    }

    /////////////////////////////////////
    // IServiceEvents 来实现 交易开始以及完成的动作

    public void Starting() {
    }

    /**
     * Hides the progress dialog first, so that every alert below appears without the spinner over
     * it.
     */
    public void Completed(final OperationResult oResult) {

        hideProgress();
        // A null result is treated as a connection timeout.
        if (null == oResult) {
            showDlgObj.showAlertDialog(getString(R.string.connection_time_out), getString(R.string.ok));

        } else if (null != oResult.Exception) {
            try {
                // The cast throws ClassCastException for any other exception type, which sends
                // control to the catch block below.
                UBGServiceException exception = (UBGServiceException) oResult.Exception;
                // A null or empty errMsg falls back to the timeout text.
                if (exception.errMsg != null && !exception.errMsg.equals("")) {
                    showDlgObj.showAlertDialog(exception.errMsg, getString(R.string.ok));
                } else {
                    showDlgObj.showAlertDialog(getString(R.string.connection_time_out), getString(R.string.ok));
                }
            } catch (Exception e) {
                Log.d("SmkWeiXin","<PayBaseActivity>--<Completed>-- e.getMessage() = " + e.getMessage());
                // Text mentioning SocketTimeoutException, in either the message or toString, is
                // shown as a timeout. Anything else becomes a network error.
                if(e.getMessage().contains("java.net.SocketTimeoutException")
                        ||e.toString().contains("java.net.SocketTimeoutException")){
                    showDlgObj.showAlertDialog(getString(R.string.connection_time_out), getString(R.string.ok));
                }else{
                    if (mTryAgainListener != null && mCancelListener != null) {
                        showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(
                                "警告",
                                getString(R.string.network_unstable),
                                getString(R.string.try_again),
                                getString(R.string.cancel),
                                mTryAgainListener,
                                mCancelListener);
                    } else {
                        showDlgObj.showAlertDialog(getString(R.string.connection_error), getString(R.string.ok));
                    }
                }
                e.printStackTrace();
            }
        }
    }

    public void setTryAgainListener(View.OnClickListener listener) {
        mTryAgainListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    @Override
    protected View getView() {
        // The first child of the content frame is the layout given to setContentView; getChildAt
        // returns null before any content view is set.
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        return viewGroup.getChildAt(0);
    }

    protected void showProgress() {
        // When offline, it toasts and returns without showing the dialog, so callers cannot assume
        // the spinner is visible.
        if (!NetworkCheck.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.network_has_disconnected));
            return;
        }
        // The isShowing check keeps repeated calls from re-showing a dialog that is already
        // visible.
        if (mProgressDlg != null && !mProgressDlg.isShowing()) {
            mProgressDlg.show();
        }
    }

    protected void hideProgress() {
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            // hide keeps the dialog object for reuse, while dismissProgress in onDestroy releases
            // it.
            mProgressDlg.hide();
        }
    }

    protected void dismissProgress() {
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy prevents the dialog's window from outliving the
        // activity.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // A spinner hidden here is not restored on resume; showProgress must be called again.
        hideProgress();
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the MobclickAgent.onPause call so that analytics can time each visit to the
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
