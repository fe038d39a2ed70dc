/*
 * Shared base for the card apply and card replace screens, switched between the two by the static
 * mIsCardApply flag. It sets the title and special-notes action by mode, offers value and date
 * pickers that write the choice into a TextView, and sends four kinds of JSON POST requests to one
 * servlet through the inherited Volley requestQueue. Reminder and pull-down lists are cached in
 * UserSaveDataGlobal with the server's response time and are fetched again only once that time is
 * a day or more old. The bank-list request has a quiet mode, turned on by setBankListGetError, in
 * which a registered listener handles errors instead of this class. The back key and the title
 * back button both go through giveUpAndBack.
 */
package com.valrobex.claims.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.claims.bean.CardApplyReplaceData;
import com.valrobex.claims.request.CooperativeBankRequest;
import com.valrobex.claims.request.GetPullDownValuesRequest;
import com.valrobex.claims.request.GetReminderRequest;
import com.valrobex.claims.request.UpLoadImageRequest;
import com.valrobex.claims.response.CodeNameResponse;
import com.valrobex.claims.response.GetPullDownValuesResponse;
import com.valrobex.claims.response.ReminderValuesResponse;
import com.valrobex.claims.response.ReplaceInfoResponse;
import com.valrobex.claims.response.UpLoadImageResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.pickerview.CustomPickerView;
import com.valrobex.view.pickerview.TimePickerView;
import com.valrobex.x5webview.X5WebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * <功能描述> 申领、补换卡通用界面<br>
 */
public class BaseCardActivity extends BaseActivity {
	/** "是否是申领:true为申领，否则为补换" **/
	protected static boolean mIsCardApply = true;
	/** "是否是从首页进来的" **/
	protected static boolean mIsHome = true;
	/**
	 * Sub-folder names for apply and replace files; the separator is appended so a file name can
	 * be joined directly, giving "ApplyFilePath/" on Android.
	 */
	public static final String APPLYFILEPATH = "ApplyFilePath" + File.separator;
	public static final String REPLACEFILEPATH = "ReplaceFilePath" + File.separator;

	/**
	 * Called on any bank-list failure: a null response, a non-"00" code or a network error.
	 */
	private OnCooperativeBankListGetError mBankListGetError;
	private LinearLayout mLlAction;
	/**
	 * Rebuilt on every showChooseNormal call, so it always holds the most recent value picker.
	 */
	protected CustomPickerView mPvCardType;
	protected TimePickerView mTimePickerView;
	// 为false时，银行列表请求不关闭进度框，也不提示错误
	private boolean mIsDismissProcess = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

	/**
	 * The title depends on mode: card_apply when applying, card_replace otherwise. Layouts without
	 * ll_action are allowed, which is why the lookup is null-checked.
	 */
	protected void initView() {
		if (mIsCardApply) {
			setTitle(getString(R.string.card_apply));
		} else {
			setTitle(getString(R.string.card_replace));
		}
		mLlAction = (LinearLayout) findViewById(R.id.ll_action);
		if (mLlAction != null) {
			mLlAction.setOnClickListener(this);
		}
		mBackNeedToClosePage = false;
	}

	protected void showChooseNormal(String[] dates, final TextView textView) {
		showChooseNormal(dates, textView, null);
	}

	/**
	 * Shows a non-cyclic, cancelable wheel over dates; on selection the value is written into
	 * textView first and then passed to listener, which may be null.
	 */
	protected void showChooseNormal(String[] dates, final TextView textView,
			final OnCustomPickerSelectListener listener) {
		mPvCardType = new CustomPickerView(this, dates);
		// 不循环
		mPvCardType.setCyclic(false);
		mPvCardType.setCancelable(true);
		mPvCardType.setOnValuesSelectListener(new CustomPickerView.OnValuesSelectListener() {
			@Override
			public void onValuesSelect(String value) {
				textView.setText(value);
				if (listener != null) {
					listener.onSelectListener(value);
				}
			}
		});
		mPvCardType.show();
	}

	/**
	 * Variant with no TextView: the caller's listener alone decides what happens with the chosen
	 * value.
	 */
	protected void showChooseNormal(String[] dates, CustomPickerView.OnValuesSelectListener listener) {
		mPvCardType = new CustomPickerView(this, dates);
		// 不循环
		mPvCardType.setCyclic(false);
		mPvCardType.setCancelable(true);
		mPvCardType.setOnValuesSelectListener(listener);
		mPvCardType.show();
	}

	protected void showChooseDate(final TextView textView) {
		showChooseDate(textView, null);
	}

	/**
	 * Opens a year-month-day picker starting at the current date, with cyclic wheels. The chosen
	 * date is formatted as yyyy-MM-dd, shown in textView and passed to listener when one is given.
	 */
	protected void showChooseDate(final TextView textView, final OnCustomPickerSelectListener listener) {
		mTimePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
		mTimePickerView.setTime(new Date());
		mTimePickerView.setCyclic(true);
		mTimePickerView.setCancelable(true);
		mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				String time = "" + sdf.format(date);
				textView.setText(time);
				if (listener != null) {
					listener.onSelectListener(time);
				}
			}
		});
		// 弹出时间选择器
		mTimePickerView.show();
	}

	/**
	 * 上传图片
	 *
	 * @param listener 上传成功后返回图片名
	 */
	protected void upLoadImage(String imageFilePath, String serviceId, String isForM, OnImageUpLoaded listener) {
		// The request object is itself the JSON body; the helper sends its toString(). The
		// progress dialog is shown after enqueueing and closed in the response listener or
		// errorListener.
		UpLoadImageRequest peopleInfo = new UpLoadImageRequest(imageFilePath, serviceId, isForM);
		upLoadImage("https://mobapp.card-service.example/web_app/CardApplyAndChangeServlet", peopleInfo, listener);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * Two levels of status: a null resData shows the outer errMsg, a resData result other than
	 * "00" shows its message, and only "00" hands the photo name to listener. A null response
	 * shows a generic data error and calls nothing.
	 */
	private void upLoadImage(String url, JSONObject jsonRequest, final OnImageUpLoaded listener) {
		Type type = new TypeToken<ReplaceInfoResponse<UpLoadImageResponse>>() {
		}.getType();
		CustomJsonRequest<ReplaceInfoResponse<UpLoadImageResponse>> dailyParticularsJsonRequest = new CustomJsonRequest<ReplaceInfoResponse<UpLoadImageResponse>>(
				Request.Method.POST,
				url,
				jsonRequest.toString(),
				null,
				null,
				type,
				new Response.Listener<ReplaceInfoResponse<UpLoadImageResponse>>() {
					@Override
					public void onResponse(ReplaceInfoResponse<UpLoadImageResponse> replaceInfoResponse) {
						dismissProcessDialog();
						if (replaceInfoResponse == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							if (replaceInfoResponse.getResData() != null) {
								if ("00".equals(replaceInfoResponse.getResData().getResult())) {
									if (listener != null) {
										Log.d("json=test before", "" + replaceInfoResponse.getResData().getPhotoName());
										listener.imageUploaded(replaceInfoResponse.getResData().getPhotoName());
									}
								} else {
									showToast(replaceInfoResponse.getResData().getMessage());
								}
							} else {
								showToast(replaceInfoResponse.getErrMsg());
							}
						}
					}
				}, errorListener, mRequestTag);
		// 加入请求队列
		requestQueue.add(dailyParticularsJsonRequest);
	}

	/**
	 * get the reminder values
	 */
	protected void getReminders(final OnRemindersGetListener getListener) {
		// The cached reminder time decides the path: within a day, the listener is called at once
		// with no request and no dialog.
		String times = UserSaveDataGlobal.getCardRemaindersTime();
		if (isDateMoreThanOneDay(times)) {
			GetReminderRequest peopleInfo = new GetReminderRequest();
			getReminders("https://mobapp.card-service.example/web_app/CardApplyAndChangeServlet", peopleInfo, getListener);
			showProcessDialog(getString(R.string.wait));
		} else {
			if (getListener != null) {
				getListener.afterRemindersGet();
			}
		}
	}

	/**
	 * The reminder list is stored only when resData is present, but the server's resDate is saved
	 * as the new cache time in either case, so the next day-check counts from this response. A
	 * null response shows an error and skips the listener.
	 */
	private void getReminders(String url, JSONObject jsonRequest, final OnRemindersGetListener getListener) {
		Type type = new TypeToken<ReminderValuesResponse>() {
		}.getType();
		CustomJsonRequest<ReminderValuesResponse> dailyParticularsJsonRequest = new CustomJsonRequest<ReminderValuesResponse>(
				Request.Method.POST,
				url,
				jsonRequest.toString(),
				null,
				null,
				type,
				new Response.Listener<ReminderValuesResponse>() {
					@Override
					public void onResponse(ReminderValuesResponse code2name) {
						dismissProcessDialog();
						if (code2name == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							if (code2name.getResData() != null) {
								UserSaveDataGlobal.setReminderList(code2name.getResData().getData());
							}
							// 保存时间
							UserSaveDataGlobal.setCardRemaindersTime(code2name.getResDate());
							if (getListener != null) {
								getListener.afterRemindersGet();
							}
						}
					}
				}, errorListener, mRequestTag);
		// 加入请求队列
		requestQueue.add(dailyParticularsJsonRequest);
	}

	/**
	 * get the pull down values
	 *
	 * @param listener listener which after get pull down values
	 */
	protected void getPullDownValues(final OnPullDownValuesGet listener) {
		// Same caching rule as getReminders, using its own pull-down timestamp.
		String times = UserSaveDataGlobal.getCardPullDownTime();
		if (isDateMoreThanOneDay(times)) {
			GetPullDownValuesRequest peopleInfo = new GetPullDownValuesRequest();
			getPullDownValues("https://mobapp.card-service.example/web_app/CardApplyAndChangeServlet", peopleInfo, listener);
			showProcessDialog(getString(R.string.wait));
		} else {
			if (listener != null) {
				listener.afterPullDownValuesGet();
			}
		}
	}

	/**
	 * Returns true when the stored "yyyyMMddHHmmss" time is at least one whole day before now. The
	 * difference in milliseconds is divided by 86,400,000 with integer division: 23 hours gives
	 * 82,800,000 / 86,400,000 = 0, so no refresh; 25 hours gives 1, so refresh. A null or
	 * unparsable string throws inside parse and leaves the default true. A stored time later than
	 * now gives a negative result, below 1, so false.
	 */
	private boolean isDateMoreThanOneDay(String string) {
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date dt1;
		Date dt2;
		// 默认是超过一天，要更新
		boolean isMoreThan = true;
		try {
			dt1 = df.parse(string);
			// Now is formatted and parsed again with the same pattern, so both dates have
			// whole-second precision before they are subtracted.
			dt2 = df.parse(android.text.format.DateFormat.format("yyyyMMddHHmmss", new Date()).toString());
			if ((dt2.getTime() - dt1.getTime()) / (1000 * 60 * 60 * 24) < 1) {
				isMoreThan = false;
			}
		} catch (Exception exception) {
			// 解析失败时按超过一天处理
		}
		return isMoreThan;
	}

	/**
	 * Handles the response like getReminders: the list is saved only when resData is present,
	 * resDate always becomes the new cache time, and the listener runs only for a non-null
	 * response.
	 */
	private void getPullDownValues(String url, JSONObject jsonRequest, final OnPullDownValuesGet listener) {
		Type type = new TypeToken<GetPullDownValuesResponse>() {
		}.getType();
		CustomJsonRequest<GetPullDownValuesResponse> dailyParticularsJsonRequest = new CustomJsonRequest<GetPullDownValuesResponse>(
				Request.Method.POST,
				url,
				jsonRequest.toString(),
				null,
				null,
				type,
				new Response.Listener<GetPullDownValuesResponse>() {
					@Override
					public void onResponse(GetPullDownValuesResponse pullDownValuesResponse) {
						dismissProcessDialog();
						if (pullDownValuesResponse == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							if (pullDownValuesResponse.getResData() != null) {
								UserSaveDataGlobal.setPullDownList(pullDownValuesResponse.getResData().getData());
							}
							// 保存时间
							UserSaveDataGlobal.setCardPullDownTime(pullDownValuesResponse.getResDate());
							if (listener != null) {
								listener.afterPullDownValuesGet();
							}
						}
					}
				}, errorListener, mRequestTag);
		// 加入请求队列
		requestQueue.add(dailyParticularsJsonRequest);
	}

	/**
	 * <功能描述> 设置银行列表获取出错时的监听器
	 *
	 * @param bankListGetError 获取出错时的监听器
	 */
	protected void setBankListGetError(OnCooperativeBankListGetError bankListGetError) {
		// Registering an error listener also turns on quiet mode, which lasts until the next
		// response or network error resets it.
		mBankListGetError = bankListGetError;
		// 错误交由监听器处理，不关闭进度框、不提示
		mIsDismissProcess = false;
	}

	/**
	 * The four arguments go into the request body; the result reaches cooperativeBankListGets only
	 * on success.
	 */
	protected void getCooperativeBankList(String certCode, String certNo, OnCooperativeBankListGet cooperativeBankListGets, String bizSourceCode, String bizType) {
		CooperativeBankRequest peopleInfo = new CooperativeBankRequest(certCode, certNo, bizSourceCode, bizType);
		getCooperativeBankList("https://mobapp.card-service.example/web_app/CardApplyAndChangeServlet", peopleInfo, cooperativeBankListGets);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * Success is judged here by the outer errCode "00", not by an inner result as in the upload.
	 * In quiet mode the dialog stays open and no toast is shown, leaving both to
	 * mBankListGetError. A non-"00" code toasts errMsg only when it is not blank.
	 */
	private void getCooperativeBankList(String url, JSONObject jsonRequest, final OnCooperativeBankListGet cooperativeBankListGets) {
		Type type = new TypeToken<ReplaceInfoResponse<CodeNameResponse>>() {
		}.getType();
		CustomJsonRequest<ReplaceInfoResponse<CodeNameResponse>> dailyParticularsJsonRequest = new CustomJsonRequest<ReplaceInfoResponse<CodeNameResponse>>(
				Request.Method.POST,
				url,
				jsonRequest.toString(),
				null,
				null,
				type,
				new Response.Listener<ReplaceInfoResponse<CodeNameResponse>>() {
					@Override
					public void onResponse(ReplaceInfoResponse<CodeNameResponse> cooperativeBankResponse) {
						if (mIsDismissProcess) {
							dismissProcessDialog();
						}
						if (cooperativeBankResponse == null) {
							if (mIsDismissProcess) {
								showToast(getString(R.string.system_data_error));
							}
							if (mBankListGetError != null) {
								mBankListGetError.afterBankListGetError();
							}
						} else {
							if ("00".equals(cooperativeBankResponse.getErrCode())) {
								if (cooperativeBankListGets != null) {
									cooperativeBankListGets.afterBankListGet(cooperativeBankResponse);
								}
							} else {
								if (mIsDismissProcess && StringUtil.isNotBlank(cooperativeBankResponse.getErrMsg())) {
									showToast("" + cooperativeBankResponse.getErrMsg());
								}
								if (mBankListGetError != null) {
									mBankListGetError.afterBankListGetError();
								}
							}
							// 恢复默认值
							mIsDismissProcess = true;
						}
					}
				},
				bankErrorListener,
				mRequestTag);
		// 加入请求队列
		requestQueue.add(dailyParticularsJsonRequest);
	}

	/**
	 * Used only by the bank-list request so that quiet mode also covers network errors. It always
	 * closes any info dialog, chooses a message by matching the error's class name in its
	 * toString(), calls mBankListGetError if set, and then turns quiet mode off again.
	 */
	protected Response.ErrorListener bankErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (mIsDismissProcess) {
				dismissProcessDialog();
			}
			dismissShowDialog();
			NetworkResponse response = error.networkResponse;
			if (response != null) {
				String str = null;
				try {
					str = new String(response.data,
							HttpHeaderParser.parseCharset(response.headers));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (mIsDismissProcess) {
				// Checked in order, so the first matching name wins; anything unmatched falls
				// through to the generic connection_error text.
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
			}
			if (mBankListGetError != null) {
				mBankListGetError.afterBankListGetError();
			}
			// 恢复默认值
			mIsDismissProcess = true;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches super here, so leaving the page happens only through
		// giveUpAndBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			giveUpAndBack();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 从首页进来时直接返回（申领时清除已填数据）；
	 * 否则弹框确认放弃后回到第一步
	 */
	protected void giveUpAndBack() {
		// Coming from home, the page closes at once with RESULT_OK; saved form data in
		// CardApplyReplaceData is cleared only in apply mode. Otherwise a confirmation dialog
		// appears: the first button only closes it, and the second returns to step one of the
		// current flow with a clear-top start.
		if (mIsHome) {
			if (mIsCardApply) {
				CardApplyReplaceData.getInstance().clearData();
			}
			setResult(RESULT_OK);
			finish();
		} else {
			showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.second_classroom_give_up_this_set_up), getString(R.string.second_classroom_let_me_think), getString(R.string.second_classroom_must_go),
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dismissShowDialog();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dismissShowDialog();
							if (mIsCardApply) {
								toActivityClearTop(CardApply1StepActivity.class);
							} else {
								toActivityClearTop(CardReplace1StepActivity.class);
							}
						}
					});
		}
	}

	/**
	 * super.onClick runs first, so inherited click handling still applies to the shared title
	 * views.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.ll_title_back:
				giveUpAndBack();
				break;
			case R.id.ll_action:
				// 打开特别说明页面
				final String title = getString(R.string.special_explain);
				// Set before WebviewActivity starts, so the page's script callback can open
				// ClaimsQueryActivity with CLEAR_TOP and finish this screen.
				WebviewActivity.setLoadUrlOperation(new X5WebView.LoadUrlOperation() {

					@Override
					public void jsToOperation() {
						Intent intent = new Intent(getApplicationContext(), ClaimsQueryActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						getActivity().finish();
					}
				});

				Intent intentDetail = new Intent();
				intentDetail.setClass(getActivity(), WebviewActivity.class);
				intentDetail.putExtra("title", title);
				// The special-notes page depends on mode: one page for apply, another for replace.
				if (mIsCardApply) {
					intentDetail.putExtra("contents", "http://mobapp.card-service.example/upload/html/slbh/tebieshuoming-2.html");
				} else {
					intentDetail.putExtra("contents", "http://mobapp.card-service.example/upload/html/slbh/buhuantebieshuoming.html");
				}
				startActivity(intentDetail);
				break;
			default:
				break;
		}
	}

	/**
	 * Keeps the text after the last "/", so "a/b/c.jpg" gives "c.jpg" and a name with no slash
	 * comes back unchanged.
	 */
	protected String getImageName(String pre) {
		String next = pre;
		if (pre.contains("/")) {
			String[] strings = pre.split("/");
			next = strings[strings.length - 1];
		}
		return next;
	}

	/**
	 * Lets a screen take over bank-list error handling through setBankListGetError.
	 */
	protected interface OnCooperativeBankListGetError {
		void afterBankListGetError();
	}

	/**
	 * Receives the whole bank-list response, only when errCode is "00".
	 */
	protected interface OnCooperativeBankListGet {
		void afterBankListGet(ReplaceInfoResponse<CodeNameResponse> cooperativeBankListGets);
	}

	/**
	 * Called after reminders are fetched, or at once when the cache is still fresh.
	 */
	protected interface OnRemindersGetListener {
		void afterRemindersGet();
	}

	/**
	 * Called after pull-down values are fetched, or at once when the cache is still fresh.
	 */
	protected interface OnPullDownValuesGet {
		void afterPullDownValuesGet();
	}

	/**
	 * Receives the server's photo name after an upload that returned "00".
	 */
	protected interface OnImageUpLoaded {
		void imageUploaded(String imageName);
	}

	/**
	 * Receives the picked value as text; dates arrive as yyyy-MM-dd.
	 */
	protected interface OnCustomPickerSelectListener {
		void onSelectListener(String value);
	}

	/**
	 * The visibility is changed first and then the matching in or out action-sheet animation is
	 * played on the same view.
	 */
	protected void showView(boolean isShow, View view) {
		if (isShow) {
			view.setVisibility(View.VISIBLE);
			Animation alphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.actionsheet_dialog_in);
			view.startAnimation(alphaAnimation);
		} else {
			view.setVisibility(View.GONE);
			Animation alphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.actionsheet_dialog_out);
			view.startAnimation(alphaAnimation);
		}
	}

	/**
	 * Returns this activity, so the helpers above use its context for pickers, intents and
	 * animations.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}
}
