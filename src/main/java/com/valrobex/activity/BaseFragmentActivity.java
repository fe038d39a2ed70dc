/*
 * Abstract base for the app's fragment activities, combining lifecycle bookkeeping, keyboard and
 * dialog helpers, and logout. onCreate builds the progress and message dialogs, tags requests with
 * the subclass's getActivity() result and obtains a Volley queue wired to the shared
 * errorListener. onStop cancels requests under that tag and stops and drops the queue unless the
 * activity is a MainActivity; onRestart and onResume fetch a new one. tapeOut calls
 * BaseActivity.loginOut(), clears the push alias and then offers a dialog choice between
 * CitizenCardLoginActivity and staying, reporting the latter through OnTapeListener.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.valrobex.R;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.dialog.NewProcessDlg;
import com.valrobex.dialog.NewShowDlgAction;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.net.CommendRequestQueue;
import com.valrobex.utils.CommendVolleyUtil;
import com.valrobex.utils.VolleyUtil;
import com.valrobex.utils.string.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragmentActivity extends FragmentActivity implements
        View.OnClickListener {

    /**
     * Holds the listener passed to the most recent tapeOut call.
     */
    private OnTapeListener mOnTapeListener;
    /**
     * Tag under which this activity's Volley requests are cancelled in onStop and onDestroy.
     */
    protected Object mRequestTag;
    /**
     * A single Toast is reused, so a new message replaces the one on screen instead of queuing
     * behind it.
     */
    private Toast mToast;

    private static final String sMsgUnknown = "服务器正在维护中";
    private static final String sMsgSending = "正在请求数据，请等待......";

    private static final String sMsgConnectErr = "连接服务器失败";

    private static final String sMsgSendErr = "发送数据失败";

    private static final String sMsgRecvErr = "接收数据失败";

    // Process Dialog标识
    protected NewProcessDlg processObj = null;

    // ShowDlg
    public NewShowDlgAction showDlgObj = null;

    /**
     * Set in onCreate, stopped and nulled in onStop for non-main activities, and rebuilt in
     * onRestart or onResume, so it can be null while the activity is stopped.
     */
    public CommendRequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        processObj = new NewProcessDlg(this);
        processObj.setCancelable(false);
        showDlgObj = new NewShowDlgAction(this);
        // Must run before any request is tagged, since the cancel calls in onStop and onDestroy
        // match on mRequestTag.
        setRequestTag();
        requestQueue = CommendVolleyUtil.getInstanceBaseFragmentActivity(this,errorListener).getRequestQueueFragmentActivity();
        //初始化 状态栏 颜色
        BaseActivity.initSystemBar(this, R.color.cTitle);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reacquires the queue that onStop stopped and discarded.
        requestQueue = CommendVolleyUtil.getInstanceBaseFragmentActivity(this,errorListener).getRequestQueueFragmentActivity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-binds the tap-to-hide listener on each onStart, after a subclass has normally called
        // setContentView in onCreate.
        setHideInput();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Fallback for a null queue at resume; otherwise the queue from onCreate or onRestart is
        // kept.
        if(null == requestQueue) {
            requestQueue = CommendVolleyUtil.getInstanceBaseFragmentActivity(this,errorListener).getRequestQueueFragmentActivity();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop (){
        super.onStop();
        // Records the stop time as a millisecond string in shared user data.
        UserSaveDataGlobal.setTime(""+System.currentTimeMillis());
        // MainActivity and its subclasses, judged by the class of getActivity(), keep their queue
        // and in-flight requests across a stop. Every other activity cancels tagged requests in
        // both queues and drops requestQueue.
        if(!MainActivity.class.isAssignableFrom(getActivity().getClass())){
            VolleyUtil.getInstance(this).cancelPendingRequests(mRequestTag);
            if (requestQueue != null) {
                requestQueue.cancelAll(mRequestTag);
                requestQueue.stop();
                requestQueue = null;
            }
        }
        // Hides any progress dialog so it is not left showing while the activity is hidden.
        dismissProcessDialog();
        System.gc();
    }
    @Override
    protected void onDestroy() {
        // Cancels VolleyUtil requests again because MainActivity skips that step in onStop.
        // showDlgObj is dismissed without a null check, so this relies on onCreate having created
        // it.
        dismissProcessDialog();
        showDlgObj.dismiss();
        VolleyUtil.getInstance(this).cancelPendingRequests(mRequestTag);
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Intent 条转Activity
     *
     * @param cls
     *            目标类
     */
    public void toActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void toActivityClearTop(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // If cls is already in the task, the activities above it are closed; finish() then closes
        // this one as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /***
     * 监听触屏，管理软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard, and the event is still dispatched so the touched
        // view receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideInput();
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * 获取当前Activity下的本地视图
     *
     */
    protected View getView() {
        // Returns the root of the layout set with setContentView, or null when the content frame
        // has no child yet.
        return ((ViewGroup) findViewById(android.R.id.content))
                .getChildAt(0);
    }

    public void showToast(String msg) {
        // Blank messages show nothing. The shared toast keeps LENGTH_SHORT, its duration from
        // creation, even when later texts change.
        if (!StringUtil.isBlank(msg)) {
            if (mToast == null)
                mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            else
                mToast.setText(msg);
            mToast.show();
        }
    }

    protected void showToast(Context context, String msg, int duration) {
        // Unlike the one-argument version, null becomes an empty message. Context and duration
        // take effect only when the toast is first created; later calls just replace its text.
        if (msg == null) msg = "";
        if (mToast == null)
            mToast = Toast.makeText(context, msg, duration);
        else
            mToast.setText(msg);
        mToast.show();
    }

    /**
     * 显示ProcessDialog
     *
     * @param sMsg
     *            显示消息
     */
    public void showProcessDialog(String sMsg) {
        // Does nothing while a progress dialog is already showing, so a second caller's message
        // does not replace the first.
        if (processObj != null && !processObj.isShowing()) {
            processObj.showDialog(sMsg);
        }
    }

    public void dismissProcessDialog() {
        if (processObj != null && processObj.isShowing()) {
            processObj.dismiss();
        }
    }

    /**
     * 消除ShowDlg
     *
     */
    protected void dismissShowDialog() {
        if (showDlgObj != null && showDlgObj.isShowing()) {
            showDlgObj.dismiss();
        }
    }

    /***
     * 控制软键盘的显示
     */
    protected void initSoftInput(final EditText editText) {
        // The keyboard request runs 50 ms later on a Timer thread rather than the UI thread, and
        // each call creates a new Timer.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 50);
    }

    /***
     * 设置键盘管理
     */
    protected void setHideInput() {
        // Tapping the layout root hides the keyboard. If no layout has been set yet, getView is
        // null and nothing is bound.
        View v = getView();
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInput();
                }
            });
        }
    }

    /***
     * 隐藏软键盘
     *
     */
    protected void hideInput() {
        // Uses the focused view's window token, so when nothing has focus no keyboard is hidden.
        View vw = getCurrentFocus();
        if (vw != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(vw.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 收起软键盘
     */
    public static void hideKeyBoard(Context context, View view) {
        // Unlike hideInput, this works for any given view and context and passes flag 0, which
        // also hides a keyboard shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //继承 Volley 网络返回错误 异常的一些补充
    public void onErrorResponseSupplemental() {
    }

    /**
     * Shared failure handler handed to CommendVolleyUtil. It closes both dialogs, chooses a toast
     * by matching the error's toString() against Volley error class names, and then calls the
     * onErrorResponseSupplemental hook.
     */
    protected Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            dismissProcessDialog();
            dismissShowDialog();
            NetworkResponse response = volleyError.networkResponse;
            if (response != null) {
                try {
                    String result = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
            // Checks run in order. A NoConnectionError gives the unstable-network text, and an
            // error matching none of the three names falls through to the generic connection-error
            // text. The duration 0 equals Toast.LENGTH_SHORT.
            if (volleyError != null
                    && volleyError.toString().contains(
                    "com.android.volley.NoConnectionError")) {
                showToast(getActivity(), getActivity().getString(R.string.network_unstable), 0);

            } else if (volleyError != null
                    && volleyError.toString().contains(
                    "com.android.volley.ServerError")) {
                showToast(getActivity(), getActivity().getString(R.string.service_temporarily_unavailable), 0);

            } else if (volleyError != null
                    && volleyError.toString().contains(
                    "com.android.volley.TimeoutError")) {
                showToast(getActivity(), getActivity().getString(R.string.connection_time_out), 0);

            } else {
                showToast(getActivity(), getActivity().getString(R.string.connection_error), 0);
            }
            // Runs after the toast for every error, so subclass overrides start with both dialogs
            // already dismissed.
            onErrorResponseSupplemental();
        }

    };

    private void setRequestTag() {
        mRequestTag = getActivity();
    }

    /**
     * Subclasses return the activity used as request tag, toast context and login intent origin;
     * its class also decides the MainActivity check in onStop.
     */
    protected abstract Activity getActivity();

   protected void showAlertConfirm(String msg, View.OnClickListener dlgLsn) {
        // When another dialog is already showing, the request is dropped rather than queued.
        if (showDlgObj != null && !showDlgObj.isShowing()) {
            showDlgObj.showAlertConfirm(msg, dlgLsn);
        }
    }

    protected void showInfoDialogConfirmOrCancelSetButtonText(String title,
                                                              String msg, String comfirmMsg, String cancelMsg, View.OnClickListener comfirmLsn,
                                                              View.OnClickListener cancelLsn) {
        // Same rule as showAlertConfirm: if a dialog is already showing, nothing new appears.
        if (showDlgObj != null && !showDlgObj.isShowing()) {
            showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(title, msg,
                    comfirmMsg, cancelMsg, comfirmLsn, cancelLsn);
        }
    }

    /**
     * 注销
     *
     * @param userSystem
     *            注销后再次跳转需要的上一页面类名 比如CitizenCardLoginActivity
     * @param activityType
     *            注销后需要的参数
     */
    protected void tapeOut(String userSystem, int activityType) {
        // Passes no listener, so cancelling the logout dialog notifies no one.
        tapeOut(userSystem, activityType, null);
    }

    /**
     * 注销
     *
     * @param userSystem
     *            注销后再次跳转需要的上一页面类名 比如CitizenCardLoginActivity
     * @param activityType
     *            注销后需要的参数
     * @param onTapeListener
     *            注销监听事件
     */
    public void tapeOut(String userSystem, int activityType, OnTapeListener onTapeListener) {
        // Returns early unless a user is logged in, so calls made after logout show no dialog.
        if (!UserSaveDataGlobal.getLoginState()) {
            return;
        }
        //设置剑圣别名
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
        // Logout happens before the dialog appears, so both buttons run with the user already
        // logged out.
        BaseActivity.loginOut();
        setJPushAlias(this,"");
        dismissProcessDialog();
        this.mOnTapeListener = onTapeListener;
        if (null != showDlgObj) {
            if (!showDlgObj.isShowing()) {
                // If another dialog is showing, logout still takes effect but no choice dialog
                // appears.
                showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(
                        getString(R.string.tape_out_title),
                        getString(R.string.tape_out_msg),
                        getString(R.string.tape_out_comfirm),
                        getString(R.string.tape_out_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDlgObj.dismiss();
                                // Sends two broadcasts by action name, then opens
                                // CitizenCardLoginActivity with request code 1002, which
                                // onActivityResult handles.
                                Intent intentFinish = new Intent("com.valrobex");
                                sendBroadcast(intentFinish);
                                Intent intentUpdateView = new Intent("com.valrobex.updateview");
                                sendBroadcast(intentUpdateView);
                                Intent intent = new Intent();
                                intent.setClass(getActivity(),
                                        CitizenCardLoginActivity.class);
                                // Extras are added only when set: a null userSystem or an
                                // activityType of 0 leaves that extra off the login intent.
                                if (null != userSystem) {
                                    intent.putExtra("userSystem", userSystem);
                                }
                                if (activityType != 0) {
                                    intent.putExtra("activityType",activityType);
                                }
                                startActivityForResult(intent, 1002);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Staying on the page notifies the listener from this call and
                                // sends the update broadcast, but the user remains logged out.
                                showDlgObj.dismiss();
                                dismissProcessDialog();
                                if (null != onTapeListener) {
                                    onTapeListener.tapeOut();
                                }
                                Intent intentUpdateView = new Intent("com.valrobex.updateview");
                                sendBroadcast(intentUpdateView);
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starts the queue, if one exists, for every returned result, not only request 1002.
        if (requestQueue != null) {
            requestQueue.start();
        }
        switch (requestCode) {
            case 1002:
                // On return from the login screen opened by tapeOut, any leftover progress dialog
                // is closed.
                dismissProcessDialog();
                break;
        }
    }


    public void setJPushAlias(Context context,String alias) {
        //设置剑圣别名
        if (!alias.equals("")){
            alias = UserSaveDataGlobal.getPushId();
        }
        JPushInterface.setAlias(context, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
    }

    /**
     * 注销监听事件
     */
    public interface OnTapeListener {
        /**
         * Called when the user cancels the logout dialog.
         */
        void tapeOut();
    }
}
