/*
 * Abstract base for support-library fragments that supplies shared UI helpers (a reused toast, a
 * progress dialog, a message dialog) and a Volley request queue. It also runs a chain of network
 * calls that moves a user toward a higher account level using the state stored in
 * UserSaveDataGlobal. onCreate fetches the queue and tags requests with the host activity, onStart
 * builds the dialogs, onStop cancels this activity's requests and stops the queue, and
 * onActivityResult starts it again. Each network helper queues a CustomJsonRequest, then shows the
 * progress dialog, and every listener dismisses it; all failures go to the shared errorListener.
 * The upgrade chain starts at upgradeToLv3, which can call checkHasMainAccount, getCard and
 * checkCardType; these can refresh user info, and that response re-enters upgradeToLv3.
 */
package com.valrobex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.MainActivity;
import com.valrobex.campusfitness.response.QueryCardInfoResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.dialog.NewProcessDlg;
import com.valrobex.dialog.NewShowDlgAction;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.net.CommendRequestQueue;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.personalcenter.activity.CheckReservedPhoneActivity;
import com.valrobex.personalcenter.activity.CheckTradersPasswordActivity;
import com.valrobex.personalcenter.activity.PersonalCardAddActivity;
import com.valrobex.personalcenter.activity.RealNameAuthenticationActivity;
import com.valrobex.personalcenter.activity.SetPayPwdActivity;
import com.valrobex.personalcenter.bean.Card;
import com.valrobex.personalcenter.request.UserInfoRequest;
import com.valrobex.personalcenter.response.UserInfoResponse;
import com.valrobex.prepay.request.CheckHasMainAccountRequest;
import com.valrobex.prepay.response.UserLevelToLv3Response;
import com.valrobex.scancodepay.been.TxnTokenCodeBean;
import com.valrobex.scancodepay.request.GetQRCodeRequest;
import com.valrobex.scancodepay.response.GetQRCodeResponse;
import com.valrobex.utils.CommendVolleyUtil;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.ViewAction;
import com.valrobex.utils.string.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subclass must be attached to an activity before onCreate runs, because getActivity() is
 * dereferenced there without a null check.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Stays null until the first onStart, so showProcessDialog and dismissProcessDialog check for
	 * null and do nothing before then.
	 */
	protected NewProcessDlg mProcessObj = null;// 处理等待对话框
	/**
	 * Built in initResource on the first onStart; checkEditText, upgradeToLv3 and checkCardType's
	 * callback use it without a null check, so they need onStart to have run.
	 */
	protected NewShowDlgAction mShowDlgObj = null;// 信息提示，显示对话框

	/**
	 * Kept only by showToastView, apart from mToast, so that a custom-layout toast and a plain
	 * text toast do not replace each other's view.
	 */
	protected Toast mToastView;
	/**
	 * Stopped in onStop and fetched again on every resume after the first, so a subclass should
	 * read it at call time rather than cache it.
	 */
	public CommendRequestQueue requestQueue;
	private String mPageName;
	/**
	 * Lets the first onResume skip fetching the queue, because onCreate has just fetched it.
	 */
	private boolean mIsFirst = true;
	/**
	 * Set to the host activity and passed to every request built here, so the
	 * cancelAll(getActivity()) call in onStop reaches all of them.
	 */
	protected Object mRequestTag;
	
	// 是否需要检测设置交易密码
	protected boolean mNeedToCheckPayPwd = false;
	/**
	 * Shared by both showToast overloads, so a new message replaces the text of a toast that is
	 * already on screen instead of stacking a second one.
	 */
	private Toast mToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageName = getActivity().getComponentName().getClassName();
		// errorListener is a field initializer, so it is already set when this runs in onCreate;
		// the queue is registered with this fragment's error handler.
		requestQueue = CommendVolleyUtil.getInstanceBaseFragmentActivity(
				getActivity(), errorListener).getRequestQueueFragmentActivity();
		// 设置一个Tag
		setRequestTag();
	}

	@Override
	public void onStart() {
		// Dialogs are created with the activity context before super.onStart, so a subclass
		// onStart that calls super first can already use them.
		initResource(getActivity());
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClassName());
		// Later resumes fetch the queue again, because onStop stopped the previous one.
		if (!mIsFirst) {
			requestQueue = CommendVolleyUtil.getInstanceBaseFragmentActivity(
					getActivity(), errorListener)
					.getRequestQueueFragmentActivity();
		} else {
			mIsFirst = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClassName());
	}

	/**
	 * Simple class name that is reported to MobclickAgent as the page name in onResume and
	 * onPause.
	 */
	public String getClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onStop() {
		super.onStop();
		// cancelAll with the activity drops every request tagged with mRequestTag; stop() then
		// halts dispatch until start() is called, which only onActivityResult does.
		if (requestQueue != null) {
			requestQueue.cancelAll(getActivity());
			requestQueue.stop();
		}

		dismissProcessDialog();
		System.gc();
	}
	
	@Override
	public void onDestroy() {
		dismissProcessDialog();
		super.onDestroy();
	}

	/**
	 * vg must contain rootID, and that subtree must hold iv_1 and tv_1, or the casts and setters
	 * throw; the left icon is always reset to the back arrow.
	 */
	public void setTitle(ViewGroup vg, int rootID, String title) {

		ViewGroup titleView = (ViewGroup) vg.findViewById(rootID);
		//左侧显示的图标
		ImageView iv_1 = (ImageView) titleView.findViewById(R.id.iv_1);
		iv_1.setImageResource(R.drawable.ic_back);
		//标题
		TextView tv_1 = (TextView) titleView.findViewById(R.id.tv_1);
		tv_1.setText(title);
		
		iv_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity mainActivity = (MainActivity)getActivity();
			}
		});
	}

	/**
	 * Each dialog is built only once; later calls keep the first instances even if a different
	 * context is passed.
	 */
	public void initResource(Context context) {
		if (mProcessObj == null) {
			mProcessObj = new NewProcessDlg(context);
			mProcessObj.setCancelable(false);
		}
		if (mShowDlgObj == null) {
			mShowDlgObj = new NewShowDlgAction(context);
		}
	}

	/**
	 * Null or blank messages are ignored; otherwise the shared toast is created on first use with
	 * a short duration and afterwards only has its text replaced.
	 */
	protected void showToast(String msg) {
		if (!StringUtil.isBlank(msg)) {
			// Toast首次显示不会完全显示，解决办法，复用同一个Toast
			if (mToast == null) {
				mToast = Toast.makeText(getActivity(), msg,
						Toast.LENGTH_SHORT);
			} else {
				mToast.setText(msg);
			}
			mToast.show();
		}
	}

	/**
	 * Null becomes an empty string. The context and duration take effect only when the shared
	 * toast is first created; later calls change only the text.
	 */
	protected void showToast(Context context, String msg,
			int duration) {
		if (msg == null) {
			msg = "";
		}

		if (mToast == null) {
			mToast = Toast.makeText(context, msg, duration);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	/**
	 * Shows the custom toast at the bottom of the screen, because no anchor view is given.
	 */
	protected void showToastView(String msg) {
		showToastView(msg, null);
	}

	/**
	 * With an anchor view the toast is placed at the top, offset down by the view's measured
	 * height; with null it sits at the bottom with no offset.
	 */
	protected void showToastView(String msg, View view) {
		if (msg == null) {
			msg = "";
		}

		int locationX = 0;
		int locationY = 0;
		if (view != null) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			locationX = location[0];
			locationY = location[1];
		}

		/**
		 * 测量状态栏高度
		 **/
		Rect frame = new Rect();
		getActivity().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		/**
		 * 获取屏幕的宽和高
		 **/
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		int mScreenHeight = dm.heightPixels;

		/**
		 * 获取布局文件
		 **/
		LayoutInflater inflat = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new layout is inflated on every call and set on the reused toast, so the text view
		// always holds the current message.
		View layout = inflat.inflate(R.layout.layout_toast_custom_prompt, null);

		TextView tvConent = (TextView) layout.findViewById(R.id.tv_title_toast);

		/**
		 * 设置自定义toast宽和高
		 **/
		LayoutParams params = new LayoutParams(mScreenWidth, 100);
		// The text view is sized to the full screen width and a fixed height of 100 pixels.
		tvConent.setLayoutParams(params);
		tvConent.setText(msg);

		// Toast首次显示不会完全显示，解决办法，复用同一个Toast
		if (mToastView == null) {
			mToastView = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			if (view != null) {
				mToastView.setGravity(Gravity.TOP, 0, view.getMeasuredHeight());
			} else {
				mToastView.setGravity(Gravity.BOTTOM, 0, 0);
			}
			mToastView.setView(layout);
		} else {
			if (view != null) {
				mToastView.setGravity(Gravity.TOP, 0, view.getMeasuredHeight());
			} else {
				mToastView.setGravity(Gravity.BOTTOM, 0, 0);
			}
			mToastView.setView(layout);
		}
		mToastView.show();
	}

	/**
	 * 显示圆形等待
	 **/
	public void showProcessDialog(String sMsg) {
		// Does nothing while a progress dialog is already showing, so the message of a second call
		// is not shown.
		if (mProcessObj != null && !mProcessObj.isShowing()) {
			mProcessObj.showDialog(sMsg);
		}

	}

	public void dismissProcessDialog() {
		// Safe to call before onStart or when nothing is showing; onStop, onDestroy, errorListener
		// and every response listener call it.
		if (mProcessObj != null && mProcessObj.isShowing()) {
			mProcessObj.dismiss();
		}
	}

	/**
	 * 关闭对话框
	 **/
	protected void dismissShowDialog() {
		// Only closes the message dialog when it is visible.
		if (mShowDlgObj != null && mShowDlgObj.isShowing()) {
			mShowDlgObj.dismiss();
		}
	}

	/**
	 * Delegates the check of view iLayout inside the fragment's root view to ViewAction. On false
	 * it shows sAlterMsg with an OK button and returns false, so the caller can stop.
	 */
	protected boolean checkEditText(int iLayout, String sAlterMsg) {
		boolean rs = false;

		rs = ViewAction.checkEditText(getView(), iLayout);

		if (!rs) {
			mShowDlgObj.showAlertDialog(sAlterMsg, getString(R.string.ok));
		}
		return rs;
	}

	/**
	 * 显示对话框
	 **/
	protected void showDialog(String msg, String btnName) {
		// A message is dropped, not queued, while another dialog from mShowDlgObj is visible.
		if (mShowDlgObj != null && !mShowDlgObj.isShowing()) {
			mShowDlgObj.showAlertDialog(msg, btnName);
		}
	}

	/**
	 * 显示信息提示Dialog,包含确认和取消
	 **/
	protected void showInfoDialogConfirmOrCancelSetButtonText(String msg,
			String comfirmMsg, String cancelMsg,
			OnClickListener comfirmLsn, OnClickListener cancelLsn) {
		// Passes an empty title to the six-argument dialog method; like showDialog, it does
		// nothing while a dialog is already visible.
		if (mShowDlgObj != null && !mShowDlgObj.isShowing()) {
			mShowDlgObj.showInfoDialogConfirmOrCancelSetButtonText("", msg,
					comfirmMsg, cancelMsg, comfirmLsn, cancelLsn);
		}
	}

	protected void showInfoDialogConfirmOrCancelSetButtonText(String title,
			String msg, String comfirmMsg, String cancelMsg,
			OnClickListener comfirmLsn, OnClickListener cancelLsn) {
		if (mShowDlgObj != null && !mShowDlgObj.isShowing()) {
			mShowDlgObj.showInfoDialogConfirmOrCancelSetButtonText(title, msg,
					comfirmMsg, cancelMsg, comfirmLsn, cancelLsn);
		}
	}

	/**
	 * editText软键盘输入
	 * 
	 * @param editText
	 */
	protected void initSoftInput(final EditText editText) {
		// The keyboard is requested 50 ms later on a new Timer's thread, giving the EditText time
		// to be laid out and focused first.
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

	/**
	 * The shared failure handler first closes both dialogs, then picks one toast by matching the
	 * text of error.toString(); for example, a TimeoutError shows connection_time_out. Any other
	 * error falls through to connection_error.
	 */
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProcessDialog();
			dismissShowDialog();
			NetworkResponse networkResponse = error.networkResponse;
			// The response body is decoded with the charset from the response headers; an
			// unsupported charset is only logged.
			if (networkResponse != null) {
				try {
					String jsonBaseResponse = new String(networkResponse.data,
							HttpHeaderParser.parseCharset(networkResponse.headers));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			try {
				// Don't Translate
				if (error != null
						&& error.toString().contains(
								"com.android.volley.NoConnectionError")) {
					showToast(getActivity().getString(R.string.network_unstable));
				} else if (error != null
						&& error.toString().contains(
								"com.android.volley.ServerError")) {
					showToast(getActivity().getString(
							R.string.service_temporarily_unavailable));
				} else if (error != null
						&& error.toString().contains(
								"com.android.volley.TimeoutError")) {
					showToast(getActivity().getString(
							R.string.connection_time_out));
				} else if (error != null
						&& error.toString().contains(
								"javax.crypto.BadPaddingException")) {
					showToast(getActivity().getString(R.string.decrypt_error));
				} else {
					showToast(getActivity().getString(R.string.connection_error));
				}
				// End Don't Translate
			} catch (NullPointerException e1) {
				e1.printStackTrace();
			}
			// Called after every failure, whichever toast was chosen.
			onErrorResponseSupplemental();

		}
	};

	/**
	 * Empty hook that subclasses can override to restore their own UI after a failed request.
	 */
	public void onErrorResponseSupplemental() {
	}

	/**
	 * The comparison is strict: with a stored level of 2, determineUserLevel(2) returns false and
	 * determineUserLevel(1) returns true.
	 */
	public boolean determineUserLevel(int level) {
		if (UserSaveDataGlobal.getUserLevel() > level)
			return true;
		else
			return false;
	}

	// 跳转过程，需要在用该方法前，判断是否已经登录
	public void skipByUserLevel(Activity mContext, String userSystem) {
		// Level 0 opens the citizen-card login with the userSystem extra, and level 1 opens
		// real-name authentication; any other level starts nothing.
		Intent intent = new Intent();
		switch (UserSaveDataGlobal.getUserLevel()) {
		case 0:
			intent.setClass(mContext, CitizenCardLoginActivity.class);
			intent.putExtra("userSystem", userSystem);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(mContext, RealNameAuthenticationActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * fragment跳转其他有返回值的activity,onActivityResult方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Restarts the queue that onStop stopped; this assumes onCreate has already set
		// requestQueue.
		super.onActivityResult(requestCode, resultCode, data);
		// onStop中已停止请求队列，返回后需要将其重新打开
		requestQueue.start();
	}

	/**
	 * Sets the tag.
	 */
	private void setRequestTag() {
		// 用当前Activity作为TAG
		mRequestTag = getActivity();
	}

	/** 卡信息查询回调 */
	public interface QueryCardInfo {
		/**
		 * Receives the QueryCardInfoResponse as an Object, so implementations must cast it.
		 */
		public void getCardInfo(Object object);
	}

	/**
	 * 根据卡号查询卡信息
	 */
	public void setQueryCardInfoRequest(String cardNo, final QueryCardInfo info) {
		// Builds the JSON body with funCode and the card number, queues the request, then shows
		// the wait dialog; a JSONException skips the request and closes the dialog.
		String funcode = "4006";
		BaseRequest requestJson = new BaseRequest();
		try {
			requestJson.put("funCode", funcode);
			requestJson.put("cardnumber", cardNo);
			// 调用请求通用接口
			queryCardInfoRequest("https://app.citycard.example/web/AppServlet3_4",
					requestJson, info);
			showProcessDialog(getString(R.string.wait));
		} catch (JSONException e) {
			e.printStackTrace();
			dismissProcessDialog();
		}
	}

	private void queryCardInfoRequest(String url, JSONObject requestJson,
			final QueryCardInfo info) {
		Type type = new TypeToken<QueryCardInfoResponse>() {
		}.getType();
		CustomJsonRequest<QueryCardInfoResponse> jsonRequest = new CustomJsonRequest<QueryCardInfoResponse>(
				Method.POST, url, requestJson.toString(), type,
				new Listener<QueryCardInfoResponse>() {
					@Override
					public void onResponse(QueryCardInfoResponse response) {
						// The dialog is closed before the callback runs; only a retCode of "9000"
						// reaches info.getCardInfo, and any other code shows retMsg instead.
						dismissProcessDialog();
						if (null == response) {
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
		requestQueue.add(jsonRequest);
	}

	/**
	 * Returns false only when the pay-password check is turned off or a pay password is already
	 * set for a certified level-2+ user; every other path returns true after starting a dialog,
	 * activity or request.
	 */
	protected boolean upgradeToLv3() {
		if (UserSaveDataGlobal.getUserLevel() <= 1) {
			// Level 0 or 1: offers real-name authentication, launched for result with request code
			// 1004.
			mShowDlgObj
			.showInfoDialogConfirmOrCancelSetButtonText(
					getString(R.string.tip),
					getString(R.string.real_name_message),
					getString(R.string.go_for_certification),
					getString(R.string.no_certification),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent in = new Intent(getActivity(),
									RealNameAuthenticationActivity.class);
							in.putExtra("userSystem",
									"0012");
							in.putExtra("activityType", 30);
							startActivityForResult(in,
									1004);
							mShowDlgObj.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mShowDlgObj.dismiss();
						}
					});
		} else if (UserSaveDataGlobal.getUserLevel() >= 2
				&& StringUtil.isNotBlank(UserSaveDataGlobal
						.getCertificationFlag())
				&& UserSaveDataGlobal.getCertificationFlag().equals("2")) {
			// 需要检测时，未设置交易密码则跳转到设置交易密码页面
			if (!mNeedToCheckPayPwd) {
				return false;
			}
			Boolean hasPayPwd = UserSaveDataGlobal.hasPayPwd();
			if (hasPayPwd) {
				return false;
			} else if (!hasPayPwd) {
				Intent intent = new Intent(getActivity(),
						SetPayPwdActivity.class);
				intent.putExtra("extra_activity_type", 104);
				startActivityForResult(intent, 1004);
			}
		} else {
			// The stored flag must be non-null here. "2" shows the main-account dialog, "0" asks
			// the server, "1" checks the bound cards, and any other value does nothing but still
			// returns true.
			String netUserForSfzCheck = UserSaveDataGlobal.hasMainAccount();
			if (netUserForSfzCheck.equals("2")) {
				showDialog(getString(R.string.the_user_has_main_account),
						getString(R.string.explain_ok));
			} else if (netUserForSfzCheck.equals("0")) {
				// 判断是否有主账户
				checkHasMainAccount();
			} else if (netUserForSfzCheck.equals("1")) {
				// 检测是否有储蓄卡
				getCard();
			}
		}
		return true;
	}

	/**
	 * 检测是否有主账户
	 */
	protected void checkHasMainAccount() {
		// The request carries the stored ID number; the wait dialog is shown after the request is
		// queued.
		String funcode = "6313";
		CheckHasMainAccountRequest checkHasMainAccountRequest = new CheckHasMainAccountRequest(
				funcode, UserSaveDataGlobal.getIdNo());
		// 调用请求通用接口
		checkHasMainAccountRequest("https://app.citycard.example/web/AppServlet3_4",
				checkHasMainAccountRequest);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * "9000" stores flag "2" and "9206" stores flag "1", the same values upgradeToLv3 branches on,
	 * so a later call takes the matching branch without asking the server again.
	 */
	protected void checkHasMainAccountRequest(String url,
			JSONObject checkHasMainAccountRequest) {
		Type type = new TypeToken<UserLevelToLv3Response>() {
		}.getType();
		CustomJsonRequest<UserLevelToLv3Response> jsonRequest = new CustomJsonRequest<UserLevelToLv3Response>(
				Method.POST, url, checkHasMainAccountRequest.toString(), null,
				null, type, new Listener<UserLevelToLv3Response>() {
					@Override
					public void onResponse(UserLevelToLv3Response response) {
						dismissProcessDialog();
						if (null == response) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							if ("9000".equals(retCode)) {
								// 有主账户
								UserSaveDataGlobal
										.setHasMainAccount("2");
								showDialog(
										getString(R.string.the_user_has_main_account),
										getString(R.string.explain_ok));
							} else if ("9206".equals(retCode)) {
								// 没有主账户
								UserSaveDataGlobal
										.setHasMainAccount("1");
								// 检测是否有储蓄卡
								checkCardType();
							} else {
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(jsonRequest);
	}

	/**
	 * 检测是否有储蓄卡
	 */
	protected void checkCardType() {
		// Picks the first card whose type is "02", "03" or "06"; for cards typed "01", "03", "02"
		// the loop stops at the "03" card.
		List<Card> mCards = UserSaveDataGlobal.getUserCardList();
		if (mCards != null && mCards.size() != 0) {
			String cardNum = "";
			String mCardType = "";
			Iterator<Card> itCards = mCards.iterator();
			while (itCards.hasNext()) {
				Card mCardTempItem = itCards.next();
				mCardType = mCardTempItem.getCard_type();
				if ("02".equals(mCardType)) {
					cardNum = mCardTempItem.getCard_no();
					break;
				} else if ("03".equals(mCardType)) {
					cardNum = mCardTempItem.getCard_no();
					break;
				} else if ("06".equals(mCardType)) {
					cardNum = mCardTempItem.getCard_no();
					break;
				}
			}
			final String cardNumToUpgrade = cardNum;
			// No matching card leaves cardNum empty, so the user is offered the add-card page,
			// which is launched for result with request code 2.
			if (cardNumToUpgrade.equals("")) {
				showInfoDialogConfirmOrCancelSetButtonText(
						getString(R.string.balance_defore_add_card),
						getString(R.string.add_card_now),
						getString(R.string.not_add_card),
						new View.OnClickListener() {
							public void onClick(View v) {
								// 切换到添加银行卡页面
								Intent intent = new Intent(getActivity(),
										PersonalCardAddActivity.class);
								intent.putExtra(
										"activityType", 104);
								startActivityForResult(intent, 2);
								dismissShowDialog();
							}
						}, new View.OnClickListener() {
							public void onClick(View v) {
								dismissShowDialog();

							}
						});
			} else {
				// 检查获取手机号
				setQueryCardInfoRequest(cardNumToUpgrade,
						new QueryCardInfo() {
							@Override
							public void getCardInfo(Object object) {
								QueryCardInfoResponse info = (QueryCardInfoResponse) object;
								String cardStat = info.getCardStat();
								String cardType = info.getCardType();
								dismissProcessDialog();
								if (!"0".equals(cardStat)) {
									mShowDlgObj
											.showAlertDialog(
													getResources()
															.getString(
																	R.string.citizen_card_states_is_wrong),
													getResources().getString(
															R.string.know));
								} else {
									String cardKind = info.getCardkind();
									if (StringUtil.isBlank(info.getMobile())) {
										showToast(getString(R.string.mobile_is_has_error));
									} else {
										if (cardKind.equals("1")
												|| cardKind.equals("2")) {
											// The static mIsOpened flag on each target activity
											// keeps a second copy from being launched while one is
											// already open.
											if (!CheckTradersPasswordActivity.mIsOpened) {
												Intent intent = new Intent(
														getActivity(),
														CheckTradersPasswordActivity.class);
												intent.putExtra(
														"extra_card_kind",
														cardKind);
												intent.putExtra(
														"extra_mobile",
														info.getMobile());
												intent.putExtra(
														"extra_card_num",
														cardNumToUpgrade);
												intent.putExtra(
														"extra_need_to_check_pay_pwd",
														mNeedToCheckPayPwd);
												startActivityForResult(
														intent,
														1004);
											}
										} else if (cardKind.equals("7")) {
											if (!CheckReservedPhoneActivity.mIsOpened) {
												Intent intent = new Intent(
														getActivity(),
														CheckReservedPhoneActivity.class);
												intent.putExtra(
														"extra_card_kind",
														cardKind);
												intent.putExtra(
														"extra_mobile",
														info.getMobile());
												intent.putExtra(
														"extra_card_num",
														cardNumToUpgrade);
												intent.putExtra(
														"extra_need_to_check_pay_pwd",
														mNeedToCheckPayPwd);
												startActivityForResult(
														intent,
														1004);
											}

										}
									}
								}
							}
						});
			}
		} else {
			// 页面未取到用户信息，需要去获取用户信息
			getUserInfoRequestData(new OnUserInfoGetted() {
				@Override
				public void afterUpgrade() {
					if (UserSaveDataGlobal.getUserCardList() != null) {
						if (UserSaveDataGlobal.getUserCardList().size() > 0) {
							checkCardType();
						}
					}
				}
			});
		}
	}

	/**
	 * 判断是否有绑卡
	 */
	protected void getCard() {
		// With bound cards it goes straight to checkCardType; otherwise it refreshes user info
		// first and retries only when cards appear.
		List<Card> userCardList = UserSaveDataGlobal.getUserCardList();
		if (userCardList != null && userCardList.size() != 0) {
			// 有绑卡
			checkCardType();
		} else {
			// 页面未取到用户信息，需要去获取用户信息
			getUserInfoRequestData(new OnUserInfoGetted() {
				@Override
				public void afterUpgrade() {
					if (UserSaveDataGlobal.getUserCardList() != null) {
						if (UserSaveDataGlobal.getUserCardList().size() > 0) {
							// 获取用户信息之后，检测是否有绑卡
							checkCardType();
						}
					}
				}
			});
		}
	}

	/**
	 * afterUpgrade runs only when the refreshed user info leads upgradeToLv3 to return false.
	 */
	protected interface OnUserInfoGetted {
		public void afterUpgrade();
	}

	/**
	 * 获取用户信息
	 */
	protected void getUserInfoRequestData(OnUserInfoGetted onUserInfoGetted) {

		// With no network it only shows a toast, so no request is made and the callback never
		// runs.
		if (!NetworkCheck.isNetworkAvailable(getActivity())) {
			showToast(getString(R.string.network_has_disconnected));
		} else {
			UserInfoRequest userInfo = new UserInfoRequest();
			// 调用请求通用接口
			userInfoRequest("https://app.citycard.example/web/AppServlet3_4",
					userInfo, onUserInfoGetted);
			showProcessDialog(getString(R.string.wait));
		}

	}

	/**
	 * 用户信息获取
	 * 
	 * @param onUserInfoGetted
	 */
	private void userInfoRequest(String url, JSONObject requestJson,
			final OnUserInfoGetted onUserInfoGetted) {

		Type type = new TypeToken<UserInfoResponse>() {
		}.getType();
		CustomJsonRequest<UserInfoResponse> jsonRequest = new CustomJsonRequest<UserInfoResponse>(
				Method.POST, url, requestJson.toString(), null, null, type,
				new Listener<UserInfoResponse>() {
					@Override
					public void onResponse(UserInfoResponse userInfoResponse) {
						dismissProcessDialog();
						if (null == userInfoResponse) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = userInfoResponse.getRetCode();
							String retMsg = userInfoResponse.getRetMsg();
							// On "9000", only non-blank fields overwrite the stored pay-password,
							// main-account and certification flags; blank fields keep the earlier
							// values.
							if ("9000".equals(retCode)) {
								if (StringUtil.isNotBlank(userInfoResponse
										.getPwdSet())) {
									UserSaveDataGlobal
											.setHasPayPwd(userInfoResponse
													.getPwdSet());
								}
								if (StringUtil.isNotBlank(userInfoResponse
										.getNetUserForSfzCheck())) {
									UserSaveDataGlobal
											.setHasMainAccount(userInfoResponse
													.getNetUserForSfzCheck());
								}
								if (StringUtil.isNotBlank(userInfoResponse
										.getCertificationFlag())) {
									UserSaveDataGlobal
											.setCertificationFlag(userInfoResponse
													.getCertificationFlag());
								}
								List<Card> cardList = userInfoResponse
										.getCards();
								// True when any card has type "02", "03" or "06"; the card list is
								// stored only when it is non-empty.
								boolean addCard = false;
								// 有绑卡
								if (cardList != null && cardList.size() > 0) {
									Iterator<Card> it = cardList.iterator();
									while (it.hasNext()) {
										Card card = it.next();
										String cardType = card.getCard_type();
										if ("02"
												.equals(cardType)
												|| "03"
														.equals(cardType)
												|| "06"
														.equals(cardType)) {
											addCard = true;
										}
									}
									UserSaveDataGlobal.setUserCardList(cardList);
								}
								// The add-card dialog is shown only for a level-2+ user who is not
								// certified with flag "2" and has no qualifying card. For example,
								// level 3 with flag "1" and only "01" cards gets that dialog.
								if (addCard || UserSaveDataGlobal.getUserLevel() < 2
										|| (UserSaveDataGlobal.getUserLevel() >= 2
												&& StringUtil
														.isNotBlank(UserSaveDataGlobal
																.getCertificationFlag()) && UserSaveDataGlobal
												.getCertificationFlag().equals(
														"2"))) {

									// upgradeToLv3 runs again with the refreshed flags, and the
									// caller's callback runs only when it reports that nothing
									// else was started.
									if (!upgradeToLv3()) {
										if (onUserInfoGetted != null) {
											onUserInfoGetted.afterUpgrade();
										}
									}
								} else {
									addCard();
								}
							} else {
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(jsonRequest);
	}

	/**
	 * Offers the add-card page with activityType 104, launched with request code 2; this is the
	 * same dialog checkCardType shows, but with a tip title.
	 */
	private void addCard() {
		showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.tip),
				getString(R.string.balance_defore_add_card),
				getString(R.string.add_card_now),
				getString(R.string.not_add_card),
				new View.OnClickListener() {
					public void onClick(View v) {
						// 切换到添加银行卡页面
						Intent intent = new Intent(getActivity(),
								PersonalCardAddActivity.class);
						intent.putExtra("activityType", 104);
						startActivityForResult(intent, 2);
						dismissShowDialog();
					}
				}, new View.OnClickListener() {
					public void onClick(View v) {
						dismissShowDialog();
					}
				});
	}

	/**
	 * 获取二维码数据
	 */
	protected void getPersonalPayCode(String txnType, PersonalPayCodeListener listener) {
		// Logs the request JSON and shows the wait dialog after the request is queued.
		GetQRCodeRequest getQRCodeRequest = new GetQRCodeRequest(txnType);
		getPersonalPayCode("https://app.citycard.example/web/ScanPayServlet",
				getQRCodeRequest, listener);
		LogUtil.d("requestJson=" + getQRCodeRequest.toString());
		showProcessDialog(getString(R.string.wait));
	}

	/** 二维码数据接口 */
	protected interface PersonalPayCodeListener {
		/**
		 * Receives the first non-blank token code from the response.
		 */
		public void personalPayCode(String code);
		/**
		 * Receives the full token list, even when the first code is blank.
		 */
		public void personalPayCodeList(List<TxnTokenCodeBean> txnTokenCodes);
	}

	private void getPersonalPayCode(String url, JSONObject requestJson,
			final PersonalPayCodeListener listener) {
		Type type = new TypeToken<GetQRCodeResponse>() {
		}.getType();
		CustomJsonRequest<GetQRCodeResponse> jsonRequest = new CustomJsonRequest<GetQRCodeResponse>(
				Method.POST, url, requestJson.toString(), type,
				new Listener<GetQRCodeResponse>() {
					@Override
					public void onResponse(GetQRCodeResponse response) {
						dismissProcessDialog();
						if (null == response) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							// Needs both a "9000" retCode and a non-empty token list; a "9000"
							// response with an empty list shows retMsg instead.
							if ("9000".equals(retCode)
									&& response.getTxnTokenCodeList() != null
									&& response.getTxnTokenCodeList().size() > 0) {
								String content = response.getTxnTokenCodeList()
										.get(0).getTxnTokenCode();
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
		requestQueue.add(jsonRequest);
	}

	/**
	 * JPush别名设置
	 */
	public void setJPushAlias(Context context, String pushId) {
		String alias;
		if (pushId.equals("")) {
			alias = pushId;
		} else {
			alias = UserSaveDataGlobal.getPushId();
		}
		JPushInterface.setAlias(context, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
			}
		});
	}
}
