/*
 * Shared base for the app's screens: from onCreate on, each instance holds a progress dialog, a
 * message dialog, two Volley request queues, a tinted status bar and a receiver that finishes it
 * when the app's close action is broadcast. The lifecycle callbacks keep that state in step:
 * onStop cancels requests tagged with this activity and stops the queue, and onRestart, onResume
 * and onActivityResult get or restart it so later calls can enqueue again. The network helpers
 * build a JSON body, post it through CustomJsonRequest and show the progress dialog; a retCode of
 * "9000" leads to writes into UserSaveDataGlobal or a call to a caller's listener, other codes
 * show the server message as a toast, and transport failures go to errorListener. The tape-out
 * flow clears the stored login, offers a new login and broadcasts the close action so other
 * screens finish. Toast, keyboard, list-height, navigation and status-bar helpers round it out.
 */
package com.valrobex.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.campusfitness.response.MyFitnessStateResponse;
import com.valrobex.campusfitness.response.QueryCardInfoResponse;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.dialog.NewProcessDlg;
import com.valrobex.dialog.NewShowDlgAction;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.net.CommendRequestQueue;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.net.bean.request.homeversion.GetNetIdRequest;
import com.valrobex.net.bean.request.homeversion.GetUserInfoRequest;
import com.valrobex.net.bean.response.homeversion.GetNetIdResponse;
import com.valrobex.net.bean.response.homeversion.GetUserInfoResponse;
import com.valrobex.personalcenter.activity.RealNameAuthenticationActivity;
import com.valrobex.receiver.FinishActivityReceiver;
import com.valrobex.scancodepay.been.QrcTxnInfo;
import com.valrobex.scancodepay.been.TxnTokenCodeBean;
import com.valrobex.scancodepay.request.GetCodeInfoRequest;
import com.valrobex.scancodepay.request.GetQRCodeRequest;
import com.valrobex.scancodepay.response.GetCodeInfoResponse;
import com.valrobex.scancodepay.response.GetQRCodeResponse;
import com.valrobex.utils.CommendVolleyUtil;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.ScreenUtils;
import com.valrobex.utils.SystemBarTintManager;
import com.valrobex.utils.VolleyUtil;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.wisdommedica.request.SessionIdRequest;
import com.valrobex.wisdommedica.request.WisdomMedicaBaseRequest;
import com.valrobex.wisdommedica.response.SessionIdResponse;
import com.valrobex.x5webview.X5WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement getActivity so that it works during onCreate, since the page name and
 * the request tag are both read from it before super.onCreate returns to the subclass.
 */
public abstract class BaseActivity extends Activity implements
		OnClickListener {
	/**
	 * Built as non-cancelable in onCreate, opened by showProcessDialog and closed by errorListener
	 * and by most response callbacks; only one can be showing, because showProcessDialog skips
	 * when it already is.
	 */
	public NewProcessDlg processObj = null;// 访问网络的对话框
	/**
	 * Shared by every dialog helper below; each helper ignores its call while this dialog is
	 * already showing, so a second message is dropped rather than queued.
	 */
	public NewShowDlgAction showDlgObj = null;// 自定义对话款
	private OnTapeListener mOnTapeListener;
	/**
	 * Taken from CommendVolleyUtil together with errorListener; onStop stops it, and onRestart,
	 * onResume and onActivityResult fetch or restart it before new requests are added.
	 */
	public CommendRequestQueue requestQueue;
	/**
	 * Never has requests added in this class; onStop and onDestroy cancel this screen's requests
	 * through VolleyUtil.cancelPendingRequests using mRequestTag.
	 */
	public RequestQueue requestQueueXml;

	private String mPageName;
	/**
	 * Static, so it is shared by all instances and can be reached from the static loginOut, which
	 * clears its localStorage when one has been assigned.
	 */
	protected static X5WebView mX5WebView;
	/**
	 * Every request built here carries this tag, so onStop and onDestroy cancel only this screen's
	 * pending requests and leave other screens' requests alone.
	 */
	protected Object mRequestTag;// 请求标记，用于取消请求

	private static final String sMsgSending = "正在请求数据，请等待......";
	private static final String sMsgSendErr = "发送数据失败";
	private static final String sMsgConnectErr = "连接服务器失败";
	private static final String sMsgRecvErr = "接收数据失败";
	private static final String sMsgUnknown = "服务器正在维护中";

	/**
	 * Shared by both showToast overloads, so a new message replaces the one already on screen
	 * instead of waiting behind it; onPause cancels it and onStop also drops the reference.
	 */
	private Toast mToast;
	protected Toast mToastView;
	protected Toast mWindowToastView;

	/**
	 * A subclass sets this to false to keep the title back button from finishing the page, for
	 * example to run its own back handling first.
	 */
	protected boolean mBackNeedToClosePage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		processObj = new NewProcessDlg(this);
		// Not cancelable, so the back key cannot hide the dialog while a request is in flight; it
		// closes only through dismissProcessDialog.
		processObj.setCancelable(false);
		showDlgObj = new NewShowDlgAction(this);
		// errorListener is a field initializer and runs at construction, so it is already non-null
		// when it is handed to the queue factory here.
		requestQueue = CommendVolleyUtil.getInstanceBaseActivity(this, errorListener).getRequestQueue();
		requestQueueXml = VolleyUtil.getInstance(this).getRequestQueue();
		/* 获取当前页面名称 */
		mPageName = this.getActivity().getComponentName().getClassName();
		// Must run before any request is built, because each request takes mRequestTag at
		// construction time.
		setRequestTag();
		initSystemBar(this, R.color.cTitle);
		// Paired with the unregister call in onDestroy; a receiver that is registered twice or
		// unregistered twice throws, so the tape-out flow below also unregisters and re-registers
		// in pairs.
		registerBoradcastReceiver();
	}

	/**
	 * Common failure path for every request in this class: it closes both dialogs, picks a toast
	 * from the class name that appears in the error's text, and then calls
	 * onErrorResponseSupplemental.
	 */
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProcessDialog();
			dismissShowDialog();
			NetworkResponse response = error.networkResponse;
			if (response != null) {
				try {
					String s = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// Throwable.toString starts with the class name, so a TimeoutError gives
			// "com.android.volley.TimeoutError: …" and reaches the third branch; checks run in
			// order and the first match wins, and any other error type falls into the
			// connection_error toast.
			if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
				showToast(getActivity().getString(R.string.network_unstable));
			} else if (error != null && error.toString().contains("com.android.volley.ServerError")) {
				showToast(getActivity().getString(R.string.service_temporarily_unavailable));
			} else if (error != null && error.toString().contains("com.android.volley.TimeoutError")) {
				showToast(getActivity().getString(R.string.connection_time_out));
			} else if (error != null && error.toString().contains("javax.crypto.BadPaddingException")) {
				showToast(getActivity().getString(R.string.decrypt_error));
			} else {
				showToast(getActivity().getString(R.string.connection_error));
			}
			// Runs after the toast for every failure; subclasses override it to reset screen state
			// such as buttons or refresh views.
			onErrorResponseSupplemental();
		}
	};

	public void onResponse() {
		//空实现，子类调用
	}

	/**
	 * Hook that errorListener calls last; the empty body means subclasses that do not override it
	 * only get the toast.
	 */
	public void onErrorResponseSupplemental() {
		//空实现，子类调用
	}

	/**
	 * Only acts when the layout has tv_title, and then expects ll_title_back to exist as well;
	 * taps on it go to onClick, which finishes the page when mBackNeedToClosePage is true.
	 */
	protected void setTitle(String title) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (tvTitle != null) {
			tvTitle.setText(title);
			LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
			llTitleBack.setOnClickListener(this);
		}
	}

	private FinishActivityReceiver mBroadcastReceiver = new FinishActivityReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getAction() is assumed non-null. The filter registered below only admits "com.valrobex",
			// so every live BaseActivity finishes on this broadcast.
			if (intent.getAction().equals("com.valrobex")) {
				finish();
			}
		}
	};

	/**
	 * Listens only for the "com.valrobex" action; on API 33 and above it is registered as not
	 * exported, so only broadcasts from this app or the system can reach it.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.valrobex");

		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
	}

	/**
	 * Called once from onDestroy, and in the tape-out flow paired with an immediate re-register,
	 * so the onDestroy call still finds a registered receiver.
	 */
	public void unregisterBoradcastReceiver() {
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop stopped the previous queue, so a fresh one is taken before the screen comes back
		// into view.
		requestQueue = CommendVolleyUtil.getInstanceBaseActivity(this, errorListener).getRequestQueue();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each start, so the root-view tap listener is set again after the layout may have
		// changed.
		setHideInput();//隐藏输入法
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		// Covers the case where onCreate or onRestart did not leave a queue behind.
		if (requestQueue == null) {
			requestQueue = CommendVolleyUtil.getInstanceBaseActivity(this, errorListener).getRequestQueue();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		/* 结束页面统计 */
		MobclickAgent.onPageEnd(mPageName); // 可使用此方法结束页面统计
		MobclickAgent.onPause(this);// 用于统计时长
		// Cancelled here so the toast does not stay over the next screen; onStop then drops the
		// reference as well.
		if (mToast != null) {
			mToast.cancel();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		if (mToastView != null) {
			mToastView.cancel();
			mToastView = null;
		}
		if (mWindowToastView != null) {
			mWindowToastView.cancel();
			mWindowToastView = null;
		}
		//记录时间
		UserSaveDataGlobal.setTime(System.currentTimeMillis() + "");
		// Cancels this screen's tagged requests on both queues, then stops dispatch on the main
		// queue; responses that were still pending will not reach this page.
		VolleyUtil.getInstance(this).cancelPendingRequests(mRequestTag);
		if (requestQueue != null) {
			requestQueue.cancelAll(mRequestTag);
			requestQueue.stop();
		}
		// Closed here because any request that would have closed it was just cancelled.
		dismissProcessDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProcessDialog();
		// Dismissed without checking whether it is showing, unlike dismissShowDialog.
		showDlgObj.dismiss();
		VolleyUtil.getInstance(this).cancelPendingRequests(mRequestTag);
		unregisterBoradcastReceiver();
		System.gc();//手动回收资源

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The queue may have been stopped by onStop while another activity was in front, so it is
		// either fetched again or restarted before the result code is handled.
		if (requestQueue == null) {
			requestQueue = CommendVolleyUtil.getInstanceBaseActivity(this, errorListener).getRequestQueue();
		} else {
			requestQueue.start();
		}
		// 1002 is the request code the tape-out flow uses to open the login page; the stored
		// listener runs whatever the result code is. A result of 1001 with RESULT_OK is passed on
		// to the caller and this page closes.
		if (requestCode == 1002) {
			if (mOnTapeListener != null) {
				mOnTapeListener.tapeOut();
			}
		} else if (requestCode == 1001 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Returns the activity the shared helpers act on, usually the subclass itself; it is used for
	 * the request tag, dialogs, toasts and finish calls.
	 */
	protected abstract Activity getActivity();


	@Override
	public void onClick(View v) {
		// Only the title back view is handled; a subclass that overrides onClick must call super
		// to keep that behavior.
		switch (v.getId()) {
			case R.id.ll_title_back:
				if (mBackNeedToClosePage) {
					getActivity().finish();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 跳转
	 *
	 * @param cls
	 */
	public void toActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	/**
	 * 跳转
	 *
	 * @param cls
	 */
	public void toActivityWithFinish(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		getActivity().finish();
	}

	/**
	 * 跳转
	 *
	 * @param cls
	 */
	public void toActivityClearTop(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		// If cls is already in the task, the activities above it are removed and it is brought to
		// the front; this page is then finished as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().finish();
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Any touch-down anywhere hides the keyboard first; the event is still dispatched as
		// usual, so the touch still reaches its view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hideInput();
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Returns the root view of the layout set with setContentView, which is the first child of the
	 * content frame; before a layout is set there is no child.
	 */
	protected View getView() {
		return ((ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0));
	}

	/**
	 * Inflates the custom layout every time and swaps it into the shared mToast; blank text shows
	 * nothing.
	 */
	protected void showToast(String msg) {
		if (StringUtil.isBlank(msg)) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastView = inflater.inflate(R.layout.layout_toast_custom_prompt2, null);
		TextView tv = (TextView) toastView.findViewById(R.id.tv_title_toast);
		tv.setText(msg);
		if (mToast == null) {
			// Built on the application context so the toast does not keep this activity alive.
			mToast = new Toast(getApplicationContext());
			mToast.setView(toastView);
		} else {
			mToast.setView(toastView);
		}
		mToast.show();
	}


	/**
	 * Text toast sharing mToast with the custom one above; Toast.setText throws on a toast that
	 * was not made by makeText, so the catch rebuilds it when mToast last held a custom view.
	 */
	protected void showToast(Context context, String msg, int duration) {
		if (StringUtil.isBlank(msg)) {
			return;
		}

		if (mToast == null) {
			mToast = Toast.makeText(context, msg, duration);
		} else {
			try {
				mToast.setText(msg);
			} catch (Exception e) {
				mToast = Toast.makeText(context, msg, duration);
			}
		}
		mToast.show();
	}

	protected void showToastView(String msg) {
		showToastView(msg, null);
	}

	/**
	 * A null message is shown as an empty bar; with an anchor view the bar sits at the top, moved
	 * down by that view's measured height, and without one it sits at the bottom with no offset.
	 */
	protected void showToastView(String msg, View view) {
		if (msg == null) {
			msg = "";
		}
		int locationX = 0;
		int locationY = 0;
		if (view != null) {
			int[] locations = new int[2];
			view.getLocationOnScreen(locations);
			locationX = locations[0];
			locationY = locations[1];
		}
		//获取状态栏高度
		int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		int mScreenHeight = dm.heightPixels;
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastView = inflater.inflate(R.layout.layout_toast_custom_prompt, null);
		TextView tv = (TextView) toastView.findViewById(R.id.tv_title_toast);
		// The text bar spans the full screen width in pixels and has a fixed height of 100 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, 100);
		tv.setLayoutParams(params);
		tv.setText(msg);
		if (mToastView == null) {
			mToastView = new Toast(getApplicationContext());
			if (view != null) {
				mToastView.setGravity(Gravity.TOP, 0, view.getMeasuredHeight());
			} else {
				mToastView.setGravity(Gravity.BOTTOM, 0, 0);
			}
			mToastView.setView(toastView);

		} else {
			if (view != null) {
				mToastView.setGravity(Gravity.TOP, 0, view.getMeasuredHeight());
			} else {
				mToastView.setGravity(Gravity.BOTTOM, 0, 0);
			}
			mToastView.setView(toastView);
		}
		mToastView.show();
	}

	/**
	 * Centered icon-and-text toast that reuses mWindowToastView, so a new call replaces the
	 * content of the old one.
	 */
	protected void showWindowToast(String msg, int drawable) {
		View toastView = getLayoutInflater().inflate(R.layout.layout_alert_dialog_toast,
				null);
		TextView tv = (TextView) toastView.findViewById(R.id.tv_modefy_result);
		tv.setText(msg);
		ImageView iv = (ImageView) toastView.findViewById(R.id.ic_modefy_result);
		iv.setImageDrawable(getResources().getDrawable(drawable));
		if (mWindowToastView == null) {
			mWindowToastView = new Toast(getApplicationContext());
			mWindowToastView.setGravity(Gravity.CENTER, 0, 0);
			mWindowToastView.setView(toastView);
		} else {
			mWindowToastView.setGravity(Gravity.CENTER, 0, 0);
			mWindowToastView.setView(toastView);
		}
		mWindowToastView.show();
	}

	/**
	 * 公共提示popup
	 */
	protected void showWindowToast2(String msg, int drawable) {
		// Unlike showWindowToast, this cancels any toast already showing and builds a new one, so
		// the old message disappears at once instead of running out its time.
		View toastView = getLayoutInflater().inflate(R.layout.layout_alert_dialog_toast2,
				null);
		TextView tv = (TextView) toastView.findViewById(R.id.tv_modefy_result);
		tv.setText(msg);
		ImageView iv = (ImageView) toastView.findViewById(R.id.ic_modefy_result);
		iv.setImageDrawable(getResources().getDrawable(drawable));
		if (mWindowToastView != null) {
			mWindowToastView.cancel();
		}
		mWindowToastView = new Toast(getApplicationContext());
		mWindowToastView.setGravity(Gravity.CENTER, 0, 0);
		mWindowToastView.setView(toastView);
		mWindowToastView.show();
	}

	/**
	 * When offline it shows a toast and opens no dialog; callers that have already enqueued their
	 * request still get a reply or an error through errorListener.
	 */
	protected void showProcessDialog(String sMsg) {
		if (!NetworkCheck.isNetworkAvailable(getActivity())) {
			showToast(getString(R.string.network_has_disconnected));
			return;
		}
		if (processObj != null && !processObj.isShowing()) {
			processObj.showDialog(sMsg);
		}
	}

	public void dismissProcessDialog() {
		if (processObj != null && processObj.isShowing()) {
			processObj.dismiss();
		}
	}

	protected void dismissShowDialog() {
		if (showDlgObj != null && showDlgObj.isShowing()) {
			showDlgObj.dismiss();
		}
	}

	/**
	 * 显示对话框
	 */
	protected void showEditAlertDialog(String msg, NewShowDlgAction.EtTextListener etTextListener) {
		// Sets the text listener on the shared dialog before showing it; when the dialog is
		// already showing, the listener is not replaced either.
		if (showDlgObj != null && !showDlgObj.isShowing()) {
			showDlgObj.setOnEtTextListener(etTextListener);
			showDlgObj.showEditAlertDialog(msg);
		}
	}

	protected void showAlertConfirm(String msg, OnClickListener dlgLsn) {
		if (showDlgObj != null && !showDlgObj.isShowing()) {
			showDlgObj.showAlertConfirm(msg, dlgLsn);
		}
	}

	/**
	 * 显示带标题的确认对话框
	 */
	protected void showAlertConfirm(String title, String msg,
									OnClickListener dlgLsn) {
		if (showDlgObj != null && !showDlgObj.isShowing()) {
			showDlgObj.showAlertConfirm(title, msg, dlgLsn);
		}
	}

	protected void showAlertConfirm2(String msg, OnClickListener dlgLsn) {
		if (showDlgObj != null && !showDlgObj.isShowing()) {
			showDlgObj.showAlertConfirm2(msg, dlgLsn);
		}
	}

	protected void showInfoDialogConfirmOrCancelSetButtonText(String msg,
															  String comfirmMsg, String cancelMsg,
															  android.view.View.OnClickListener comfirmLsn,
															  android.view.View.OnClickListener cancelLsn) {
		if (showDlgObj != null && !showDlgObj.isShowing()) {
			// Same as the titled overload below, called with an empty title.
			showDlgObj.showInfoDialogConfirmOrCancelSetButtonText("",
					msg, comfirmMsg, cancelMsg,
					comfirmLsn, cancelLsn);
		}
	}

	/**
	 * 带标题
	 */
	protected void showInfoDialogConfirmOrCancelSetButtonText(String title, String msg,
															  String comfirmMsg, String cancelMsg,
															  android.view.View.OnClickListener comfirmLsn,
															  android.view.View.OnClickListener cancelLsn) {
		if (showDlgObj != null && !showDlgObj.isShowing()) {
			showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(title,
					msg, comfirmMsg, cancelMsg,
					comfirmLsn, cancelLsn);
		}
	}

	protected void showDialogImage(String msg,int iamgeId) {
		if (showDlgObj != null && !showDlgObj.isShowing()) {
			showDlgObj.showAlertDialog(msg,iamgeId);
		}
	}

	/* ------------------------显示提示框------------------------ */
	protected void showDialog(String msg,String btnName) {
		if (showDlgObj != null && !showDlgObj.isShowing()) {
			showDlgObj.showAlertDialog(msg,btnName);
		}
	}

	/* ------------------------显示提示框------------------------ */
	protected void showDialog(String title, String msg,String btnName) {
		if (showDlgObj != null && !showDlgObj.isShowing()) {
			showDlgObj.showAlertDialog(title, msg,btnName);
		}
	}

	//打开软键盘
	protected void initSoftInput(final EditText editText) {
		// Shows the keyboard 50 ms later on the Timer's own thread, giving the EditText time to
		// attach and take focus first.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 50);
	}

	// 显示软键盘
	public void showSoftInputFromWindow(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// Asks the window to keep the keyboard visible; this mode stays set until it is changed
		// again.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * 隐藏输入法
	 */
	protected void setHideInput() {
		View v = getView();
		if (v != null) {
			// Replaces any click listener already set on the root view.
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideInput();
				}
			});
		}
	}

	protected void hideInput() {
		// Uses the focused view's window token; when nothing has focus, the call does nothing.
		View vw = this.getCurrentFocus();
		if (vw != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(vw.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void hideKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	/**
	 * Looks up a drawable by its resource name in this package and returns 0 when no drawable has
	 * that name.
	 */
	public int getDrawableId(String paramString) {
		int i = getResources().getIdentifier(paramString, "drawable",
				getPackageName());
		return i;
	}

	public void setListViewHeightBasedOnChildren(ListView listView) {
		setListViewHeightBasedOnChildren(listView, 0);
	}

	/**
	 * Sums each row measured with unspecified size, then adds the gaps between rows; for 3 rows of
	 * 50 px, a 2 px divider and addHeight 10, the height is 150 + 2 × 2 + 10 = 164. An addHeight
	 * of zero or less is ignored, and a missing adapter leaves the height unchanged.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView, int addHeight) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (addHeight > 0) {
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + addHeight;
		} else {
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		}
		listView.setLayoutParams(params);
	}

	/**
	 * 根据等级大小判断
	 *
	 * @param level
	 * @return
	 */
	public boolean determineUserLevel(int level) {
		// Strictly greater than: a stored level of 2 passes for level 1 but not for level 2.
		return UserSaveDataGlobal.getUserLevel() > level;
	}

	/**
	 * 根据等级跳转页面
	 *
	 * @param activity
	 * @param cls
	 */
	public void skipByUserLevel(Activity activity, Class cls) {
		Intent intent = new Intent();
		// Level 0 opens the login page and level 1 opens real-name authentication; any other
		// value, including a negative one, opens cls.
		switch (UserSaveDataGlobal.getUserLevel()) {
			case 0:
				intent.setClass(activity, CitizenCardLoginActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent.setClass(activity, RealNameAuthenticationActivity.class);
				startActivity(intent);
				break;
			default:
				intent.setClass(activity, cls);
				startActivity(intent);
				break;
		}
	}

	/*==============================================医疗接口=======================================================================*/

	/**
	 * 会话ID改变
	 */
	public interface SessionChange {
		void onSessionChange();
	}


	/**
	 * 医疗登录
	 */
	public void invokeWisdomMedLogin(String msg,final SessionChange change) {
		// The message dialog is closed after the session request has been enqueued; the progress
		// dialog, when shown, stays open until the response arrives.
		getSessionIdRequest(msg,change);
		dismissShowDialog();
	}

	/**
	 * When offline it shows a toast and sends nothing, so change is never called; otherwise it
	 * builds the login request from the stored identity fields.
	 */
	public void getSessionIdRequest(String msg, SessionChange change) {
		if (!NetworkCheck.isNetworkAvailable(getActivity())) {//检查网络连接状态
			showToast(getString(R.string.network_has_disconnected));
		} else {
			String idCard = UserSaveDataGlobal.getIdNo();
			String name = UserSaveDataGlobal.getName();
			String mobile = UserSaveDataGlobal.getMobile();
			String openId = UserSaveDataGlobal.getMobile();
			String source = "8";

			SessionIdRequest params = new SessionIdRequest(idCard, name, mobile, openId, source);
			WisdomMedicaBaseRequest hospitalsRequest = new WisdomMedicaBaseRequest("api.hzsmk.login.zhyl", params);

			querySessionIdRequest("https://mobapp.citycard.example/web_app/ZHYLServlet", hospitalsRequest, change);
			// The progress dialog is opened after the request is enqueued; it closes in the
			// response callback or in errorListener.
			showProcessDialog(msg);
		}
	}

	/**
	 * The session id is stored and change is called only when retCode is "9000" and the id is
	 * non-empty; a "9000" reply with an empty id closes the dialog with no toast and no callback.
	 */
	private void querySessionIdRequest(String url, JSONObject jsonObject, SessionChange change) {
		Type type = new TypeToken<SessionIdResponse>() {
		}.getType();
		CustomJsonRequest<SessionIdResponse> request = new CustomJsonRequest<SessionIdResponse>(
				Request.Method.POST, url, jsonObject.toString(), type,
				new Response.Listener<SessionIdResponse>() {

					@Override
					public void onResponse(SessionIdResponse response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							if ("9000".equals(retCode)) {
								String session_id = response.getSession_id();
								if (!"".equals(session_id) && session_id != null) {
									UserSaveDataGlobal.setSessionid(session_id);
									if (change != null) {
										change.onSessionChange();
									}
								}
							} else {
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/*==============================================智慧运动接口=======================================================================*/

	/**
	 * 是否为市民卡
	 */
	public interface CitizenCardType {
		void isCitizenCard(boolean isCitizenCard);
	}

	/**
	 * 查询卡类型是否存在
	 */
	public void isCardTypeExistRequest(String cardType, final CitizenCardType listener) {
		// If put throws JSONException, no request is sent and no dialog is shown.
		String funcode = "6209";
		BaseRequest request = new BaseRequest();
		try {
			request.put("funCode", funcode);
			request.put("userId", UserSaveDataGlobal.getUserId());
			request.put("cardType", cardType);
			queryCardTypeRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request, cardType, listener);
			showProcessDialog(getString(R.string.wait));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void queryCardTypeRequest(String url, JSONObject jsonObject, String cardType, final CitizenCardType listener) {
		Type type = new TypeToken<MyFitnessStateResponse>() {
		}.getType();
		CustomJsonRequest<MyFitnessStateResponse> request = new CustomJsonRequest<MyFitnessStateResponse>(
				Request.Method.POST, url, jsonObject.toString(), type,
				new Response.Listener<MyFitnessStateResponse>() {

					@Override
					public void onResponse(MyFitnessStateResponse response) {
						dismissProcessDialog();
						dismissShowDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetcode();
							String retMsg = response.getRetmsg();
							boolean isCitizenCard = false;
							if ("9000".equals(retCode)) {
								isCitizenCard = true;
							} else {
								isCitizenCard = false;
								showToast(retMsg);
							}
							// The listener is called only for card type "02", with true on "9000"
							// and false otherwise; for other types the caller only sees a toast on
							// failure.
							if ("02".equals(cardType)) {
								listener.isCitizenCard(isCitizenCard);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/**
	 * 卡信息查询
	 */
	public interface QueryCardInfo {
		void getCardInfo(Object queryCardInfoResponse);
	}

	/**
	 * Queries card details by card number; the result comes back only through info, and only on
	 * success.
	 */
	public void setQueryCardInfoRequest(String cardNo, QueryCardInfo info) {
		String funcode = "4006";
		BaseRequest request = new BaseRequest();
		try {
			request.put("funCode", funcode);
			request.put("cardnumber", cardNo);
			queryCardInfoRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request, info);
			showProcessDialog(getString(R.string.wait));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void queryCardInfoRequest(String url, JSONObject jsonObject, QueryCardInfo info) {
		Type type = new TypeToken<QueryCardInfoResponse>() {
		}.getType();
		CustomJsonRequest<QueryCardInfoResponse> request = new CustomJsonRequest<QueryCardInfoResponse>(
				Request.Method.POST, url, jsonObject.toString(), type,
				new Response.Listener<QueryCardInfoResponse>() {

					@Override
					public void onResponse(QueryCardInfoResponse response) {
						// On success the progress dialog stays open, so the QueryCardInfo listener
						// is expected to close it; on a null reply or any other code it is closed
						// here along with the toast.
						dismissShowDialog();
						if (response == null) {
							dismissProcessDialog();
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							if ("9000".equals(retCode)) {
								info.getCardInfo(response);
							} else {
								dismissProcessDialog();
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/**
	 * 退出清除本地信息
	 */
	public static void loginOut() {
		//清除用户信息
		UserSaveDataGlobal.setLoginState(false);
		UserSaveDataGlobal.setName("");
		UserSaveDataGlobal.setIdNo("");
		UserSaveDataGlobal.setUserId("");
		UserSaveDataGlobal.setSmid("");
		UserSaveDataGlobal.setUserLevel(0);
		UserSaveDataGlobal.setUsername("");
		UserSaveDataGlobal.setMobile("");
		UserSaveDataGlobal.setUserCitizenCardNo("");
		UserSaveDataGlobal.setSessionid("0");
		UserSaveDataGlobal.setNetid("0");

		AppSaveData.setIsWalletFirst(true);
		UserSaveDataGlobal.setFitnessRegistered(false);
		UserSaveDataGlobal.setHasMainAccount("0");
		UserSaveDataGlobal.setHasPayPwd("0");
		UserSaveDataGlobal.setUserCardList(new ArrayList<>());
		UserSaveDataGlobal.setFitnessCheckState(null);
		UserSaveDataGlobal.setFitnessSchoolName(null);
		UserSaveDataGlobal.setFitnessRegisteredHomeAddress("");
		UserSaveDataGlobal.setVolunteerId("");
		UserSaveDataGlobal.setSignIn(false);
		UserSaveDataGlobal.setSocialAccountBind("");
		UserSaveDataGlobal.setCertificationFlag("");
		UserSaveDataGlobal.setFirstVisitHealth(true);
		// Runs only if a web view was assigned to the shared static field, and clears the page's
		// localStorage through JavaScript.
		if (mX5WebView != null) mX5WebView.loadUrl("javascript:localStorage.clear()");

	}


	/**
	 * 以当前activity作为请求标记
	 */
	private void setRequestTag() {
		// The tag is the activity object itself, so cancelAll with it matches only requests built
		// by this screen.
		mRequestTag = getActivity();
	}

	public interface OnTapeListener {

		void tapeOut();
	}

	/**
	 * Same as the three-argument form with no listener, so returning from the login page triggers
	 * nothing extra.
	 */
	protected void tapeOut(String userSystem, int activityType) {
		tapeOut(userSystem, activityType, null);
	}


	/**
	 * 退出登录并提示重新登录
	 */
	public void tapeOut(final String userSystem, final int activityType, final OnTapeListener onTapeListener) {
		// Does nothing when the user is not logged in, so repeated session-expiry replies lead to
		// only one prompt and one reset.
		if (UserSaveDataGlobal.getLoginState()) {
			JPushInterface.setAlias(this, "", new TagAliasCallback() {
				@Override
				public void gotResult(int i, String s, Set<String> set) {

				}
			});
			loginOut();
			setJPushAlias(this,"");
			dismissProcessDialog();
			// Kept for onActivityResult, which calls it when the login page opened with request
			// code 1002 returns.
			mOnTapeListener = onTapeListener;

			if (showDlgObj != null && !showDlgObj.isShowing()) {
				showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.tape_out_title),
						getString(R.string.tape_out_msg), getString(R.string.tape_out_comfirm), getString(R.string.tape_out_cancel),
						new OnClickListener() {

							@Override
							public void onClick(final View v) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), CitizenCardLoginActivity.class);
								// Extras are added only for a non-null userSystem and a non-zero
								// activityType, so the login page sees them as absent otherwise.
								if (userSystem != null) {
									intent.putExtra("userSystem", userSystem);
								}
								if (activityType != 0) {
									intent.putExtra("activityType", activityType);
								}
								startActivityForResult(intent, 1002);
								showDlgObj.dismiss();

								//发送关闭界面的广播
								Intent intentFinish = new Intent("com.valrobex");
								// This broadcast finishes every other BaseActivity still
								// registered; this one is out of it while it is sent, so it stays
								// to take the login result 1002 for its listener.
								unregisterBoradcastReceiver();
								sendBroadcast(intentFinish);
								registerBoradcastReceiver();
							}
						},
						new OnClickListener() {

							@Override
							public void onClick(final View v) {
								// Cancel path: the listener is called at once, and because this
								// receiver stays registered, the broadcast below also finishes
								// this activity.
								showDlgObj.dismiss();
								if (onTapeListener != null) onTapeListener.tapeOut();
								//发送关闭界面的广播
								Intent intentFinish = new Intent("com.valrobex");
								sendBroadcast(intentFinish);
							}
						});
			}

		}
	}


	/*==============================================获取netId=======================================================================*/


	public interface OnNetIdGetListener {

		void getNetIdSuccess();
	}

	/**
	 * Requests the net id for the stored user level; the progress dialog is optional and is opened
	 * after the request is enqueued.
	 */
	protected void getUserNetId(boolean isShowProgress, final OnNetIdGetListener onNetIdGetListener) {
		GetNetIdRequest request = new GetNetIdRequest(UserSaveDataGlobal.getUserLevel());
		getUserNetId("https://mobapp.citycard.example/web_app/AppServlet3_4", request, onNetIdGetListener);
		LogUtil.d("requestJson=" + request.toString());
		if (isShowProgress) {
			showProcessDialog(getString(R.string.wait));
		}
	}

	private void getUserNetId(String url, JSONObject jsonObject, final OnNetIdGetListener onNetIdGetListener) {
		Type type = new TypeToken<GetNetIdResponse>() {
		}.getType();
		CustomJsonRequest<GetNetIdResponse> request = new CustomJsonRequest<GetNetIdResponse>(
				Request.Method.POST, url, jsonObject.toString(), null, null,type,
				new Response.Listener<GetNetIdResponse>() {

					@Override
					public void onResponse(GetNetIdResponse response) {
						if (response == null) {
							dismissProcessDialog();
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							if ("9000".equals(retCode)) {
								// On success the net id is stored before the push alias is set,
								// because setJPushAlias reads stored values.
								UserSaveDataGlobal.setNetid(response.getNetId());

								setJPushAlias(BaseActivity.this, UserSaveDataGlobal.getNetid());

								// With a listener, the progress dialog is left open for the
								// listener to close; it is closed here only when there is no
								// listener.
								if (onNetIdGetListener != null) {
									onNetIdGetListener.getNetIdSuccess();
								} else {
									dismissProcessDialog();
								}
							} else {
								dismissProcessDialog();
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/*==============================================获取用户信息=======================================================================*/

	public interface OnUserLevelGetListener {

		void getLevelSuccess();
	}

	/**
	 * Shows no progress dialog itself, yet the response closes any that is open, so a caller's
	 * dialog ends here.
	 */
	protected void getUserBaseInfo(final OnUserLevelGetListener levelGetListener) {
		GetUserInfoRequest request = new GetUserInfoRequest();
		getUserBaseInfo("https://mobapp.citycard.example/web_app/AppServlet3_4", request, levelGetListener);
		LogUtil.d("requestJson=" + request.toString());
	}

	private void getUserBaseInfo(String url, JSONObject jsonObject, final OnUserLevelGetListener levelGetListener) {
		Type type = new TypeToken<GetUserInfoResponse>() {
		}.getType();
		CustomJsonRequest<GetUserInfoResponse> request = new CustomJsonRequest<GetUserInfoResponse>(
				Request.Method.POST, url, jsonObject.toString(), null, null,type,
				new Response.Listener<GetUserInfoResponse>() {

					@Override
					public void onResponse(GetUserInfoResponse response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							if ("9000".equals(retCode)) {
								// Only non-blank fields in the reply overwrite the stored level,
								// name and ID number; blank ones keep their old values.
								if (StringUtil.isNotBlank(response.getUserLevel())) {
									UserSaveDataGlobal.setUserLevel(Integer.valueOf(response.getUserLevel()));
								}
								if (StringUtil.isNotBlank(response.getName())) {
									UserSaveDataGlobal.setName(response.getName());
								}
								if (StringUtil.isNotBlank(response.getIdNo())) {
									UserSaveDataGlobal.setIdNo(response.getIdNo());
								}
								if (levelGetListener != null) {
									levelGetListener.getLevelSuccess();
								}
							} else {
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/*==============================================业务方法抽取=======================================================================*/

	public interface PersonalPayCodeListener {

		void personalPayCode(String payCode);

		void personalPayCodeList(List<TxnTokenCodeBean> beanList);
	}

	/**
	 * Asks for pay-code tokens using the given count parameter and shows the progress dialog after
	 * enqueuing.
	 */
	protected void getPersonalPayCode(String TXN_TOKEN_NUM, final PersonalPayCodeListener listener) {
		GetQRCodeRequest getQRCodeRequest = new GetQRCodeRequest(TXN_TOKEN_NUM);
		getPersonalPayCode("https://mobapp.citycard.example/web_app/ScanPayServlet", getQRCodeRequest, listener);
		LogUtil.d("requestJson=" + getQRCodeRequest.toString());
		showProcessDialog(getString(R.string.wait));
	}

	private void getPersonalPayCode(String url, JSONObject jsonObject, final PersonalPayCodeListener listener) {
		Type type = new TypeToken<GetQRCodeResponse>() {
		}.getType();
		CustomJsonRequest<GetQRCodeResponse> request = new CustomJsonRequest<GetQRCodeResponse>(
				Request.Method.POST, url, jsonObject.toString(), type,
				new Response.Listener<GetQRCodeResponse>() {

					@Override
					public void onResponse(GetQRCodeResponse response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							// Success needs "9000" and a non-empty token list; the first token's
							// code goes to personalPayCode when non-blank, then the whole list
							// goes to personalPayCodeList. A "9000" reply with an empty list shows
							// retMsg.
							if ("9000".equals(retCode) && response.getTxnTokenCodeList() != null
									&& response.getTxnTokenCodeList().size() > 0) {
								String content = response.getTxnTokenCodeList().get(0).getTxnTokenCode();
								if (listener != null && StringUtil.isNotBlank(content)) {
									listener.personalPayCode(content);
								}
								if (listener != null) {
									listener.personalPayCodeList(response.getTxnTokenCodeList());
								}
							} else {
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}


	public interface CodeVerifyListener {

		void codeVerifyInfo(QrcTxnInfo qrcTxnInfo);

		void codeError(String codeMsg);
	}

	/**
	 * Sends the scanned code for checking; the result comes back through codeVerifyInfo or as a
	 * toast.
	 */
	protected void codeVerify(String saoDaSignD2, final CodeVerifyListener codeVerifyInfo) {
		GetCodeInfoRequest request = new GetCodeInfoRequest(saoDaSignD2);
		codeVerifyRequest("https://mobapp.citycard.example/web_app/ScanPayServlet", request, codeVerifyInfo);
		LogUtil.d("requestJson=" + request.toString());
		showProcessDialog(getString(R.string.wait));
	}

	private void codeVerifyRequest(String url, JSONObject jsonObject, final CodeVerifyListener codeVerifyInfo) {
		Type type = new TypeToken<GetCodeInfoResponse<QrcTxnInfo>>() {
		}.getType();
		CustomJsonRequest<GetCodeInfoResponse<QrcTxnInfo>> request = new CustomJsonRequest<GetCodeInfoResponse<QrcTxnInfo>>(
				Request.Method.POST, url, jsonObject.toString(), null, null, type,
				new Response.Listener<GetCodeInfoResponse<QrcTxnInfo>>() {

					@Override
					public void onResponse(GetCodeInfoResponse<QrcTxnInfo> response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							String retCode2 = response.getRetCode2();
							String retMsg2 = response.getRetMsg2();
							String qrcTypeNo = response.getQrcTypeNo();
							// retCode decides success; retCode2 only controls whether the discount
							// fields are copied, so a failed discount lookup still delivers the
							// transaction info. A non-blank qrcTypeNo is copied in either case.
							if ("9000".equals(retCode)) {
								if (response.getQrcTxnInfo() != null) {
									QrcTxnInfo info = response.getQrcTxnInfo();
									if (StringUtil.isNotBlank(qrcTypeNo)) {
										info.setQrcTypeNo(qrcTypeNo);
									}
									if ("9000".equals(retCode2)) {
										if (StringUtil.isNotBlank(response.getDiscountType())) {
											info.setDiscountType(response.getDiscountType());
										}
										if (StringUtil.isNotBlank(response.getDiscountDesc())) {
											info.setDiscountDesc(response.getDiscountDesc());
										}
									}
									if (codeVerifyInfo != null) {
										codeVerifyInfo.codeVerifyInfo(info);
									}
								} else {
									showToast(getString(R.string.system_data_error));
								}
							} else {
								// On failure the listener gets the server message instead of a
								// toast; a toast is shown only when there is no listener.
								if (codeVerifyInfo != null) {
									codeVerifyInfo.codeError(retMsg);
								} else {
									showToast("" + retMsg);
								}
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/* ------------------------定位提示------------------------ */
	public void locationTips(final int requeCode) {
		locationTips(requeCode, null);
	}

	public void locationTips(final int requeCode, OnClickListener cancelListener) {
		// The shared dialog stays cancelable after this call, which also affects later dialogs
		// that use showDlgObj.
		showDlgObj.setCancelable(true);
		showDlgObj.showAlertDialog1(getString(R.string.local_position_tips), getString(R.string.cancel), getString(R.string.gps_open), cancelListener,
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						showDlgObj.dismiss();
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						// Opens the system location settings with the caller's request code, so
						// the subclass's onActivityResult can check location again when the user
						// returns.
						startActivityForResult(intent, requeCode);
					}
				});
	}


	/**
	 * 设置状体栏颜色
	 */
	public static void initSystemBar(Activity activity, int colorId) {
		// Only on API 19 and above: the status bar is made translucent and a tint view with the
		// given color resource is drawn behind it.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(activity, true);
			SystemBarTintManager tintManager = new SystemBarTintManager(activity);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(colorId);
		}
	}

	@TargetApi(19)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit and keeps the other window flags.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Requires a laid-out EditText, since getLayout is read; for content 300 px high in a 200 px
	 * view with 20 px padding at top and bottom, the visible height is 160 and the difference 140,
	 * so scrollY 0 gives 0 < 139, which is true.
	 */
	public boolean canVerticalScroll(EditText editText) {
		//滚动的距离
		int scrollY = editText.getScrollY();
		//控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		//控件实际显示的高度
		int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
		//控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;

		// Content that fits exactly cannot scroll; shorter content gives a negative difference,
		// and scrollY 0 then fails both tests.
		if (scrollDifference == 0) {
			return false;
		}
		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}

	public void setJPushAlias(Context context, String value) {
		// A non-empty argument only picks the branch: the alias sent is then the stored push id,
		// while an empty string is passed on unchanged.
		if (!value.equals("")) {
			value = UserSaveDataGlobal.getPushId();
		}
		JPushInterface.setAlias(context, value, new TagAliasCallback() {
			@Override
			public void gotResult(int i, String s, Set<String> set) {

			}
		});
	}

}
