/*
 * Drives the payment-code screen: each resume asks the server for the user's code-pay switch, and
 * when it is off the user must pass a pay-password check before the switch is turned on. Once the
 * switch is on, a list of token codes is fetched, and a TimeCount timer shows one code per minute
 * as both a QR image and a barcode, fetching the list again when it runs out. mContentList,
 * mListPos and mTimeCount are shared between the fetch callback, the timer and the click handlers.
 * Turning the switch off after confirmation closes the screen, and pausing cancels the timer.
 */
package com.valrobex.scancodepay.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.dialog.NewShowDlgAction;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.activity.VerifyInfoActivity;
import com.valrobex.scancodepay.been.TxnTokenCodeBean;
import com.valrobex.scancodepay.request.GetSwitchRequest;
import com.valrobex.scancodepay.request.ModifySwitchRequest;
import com.valrobex.scancodepay.request.VerifyPayPwdRequest;
import com.valrobex.scancodepay.response.GetSwitchResponse;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.zxing.encoding.EncodingHandler;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class QRCodePayActivity extends BaseActivity implements View.OnClickListener {
	private String mSwitch;
	private ImageView mBarCodeImageView;
	private ImageView mQrcodeImageView;
	private LinearLayout mLlQrCodePay;
	private LinearLayout mLlUpDated;
	private LinearLayout mLlUpdatedEveryMinute;
	private TextView mTvXnTkenCode;
	private RelativeLayout mRlStopQRCodePay;
	private RelativeLayout mRlPayCode;
	private RelativeLayout mRlQrCode;
	private TextView mTvUpdatEveryMinute;
	/**
	 * Side of the square QR bitmap in pixels; showCode replaces the starting value with a size
	 * derived from the layout width.
	 */
	private int mCodeImageWidthAndHeight = 171;
	/**
	 * Barcode width in pixels; showCode replaces it with the full layout width.
	 */
	private int mBarCodeWidth = 312;
	/**
	 * Barcode height, given in dp; initView multiplies it by the screen density once, so it holds
	 * pixels from then on.
	 */
	private int mBarCodeHeight = 74;
	/**
	 * Timer that rotates the codes; each new list cancels the old timer and replaces it.
	 */
	private TimeCount mTimeCount;
	/**
	 * Index into mContentList of the code on screen; each tick advances it before use, so -1 means
	 * nothing has been shown yet.
	 */
	private int mListPos = 0;
	/**
	 * Token codes from the latest QR01 fetch, read by every timer tick.
	 */
	private List<TxnTokenCodeBean> mContentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code_pay);
		initView();
	}

	private void initView() {
		setTitle(getString(R.string.qr_code_pay));
		mBarCodeImageView = (ImageView) findViewById(R.id.iv_bar_code);
		mQrcodeImageView = (ImageView) findViewById(R.id.iv_qr_code);
		mLlQrCodePay = (LinearLayout) findViewById(R.id.ll_qr_code_pay);
		mTvXnTkenCode = (TextView) findViewById(R.id.tv_xn_token_code);
		mRlStopQRCodePay = (RelativeLayout) findViewById(R.id.rl_stop_qr_code_pay);
		mRlStopQRCodePay.setOnClickListener(this);
		mRlPayCode = (RelativeLayout) findViewById(R.id.rl_pay_code);
		mRlPayCode.setOnClickListener(this);
		mRlQrCode = (RelativeLayout) findViewById(R.id.rl_qr_code);
		mTvUpdatEveryMinute = (TextView) findViewById(R.id.tv_update_every_minute);
		mLlUpdatedEveryMinute = (LinearLayout) findViewById(R.id.ll_update_every_minute);
		mLlUpdatedEveryMinute.setOnClickListener(this);
		mLlUpDated = (LinearLayout) findViewById(R.id.ll_updated);
		// Converts the dp height to pixels here, and only here; for example, 74 at density 3 gives
		// 222.
		mBarCodeHeight = (int) (mBarCodeHeight * getResources().getDisplayMetrics().density);
	}

	/**
	 * 获取付款码开关
	 */
	private void getSwitch() {
		GetSwitchRequest getQRCodeRequest = new GetSwitchRequest(UserSaveDataGlobal.getMobile(), "0002");
		getSwitch("https://pay.example/web/ScanPayServlet", getQRCodeRequest);
		showProcessDialog(getString(R.string.wait));
	}

	private void getSwitch(String url, JSONObject jsonObject) {
		Type type = new TypeToken<GetSwitchResponse>() {
		}.getType();
		// Posts the request as JSON text and parses the reply into GetSwitchResponse; failures at
		// the network level go to the shared errorListener.
		CustomJsonRequest<GetSwitchResponse> request = new CustomJsonRequest<GetSwitchResponse>(Method.POST, url, jsonObject.toString(), type, new Response.Listener<GetSwitchResponse>() {
			@Override
			public void onResponse(GetSwitchResponse response) {
				dismissProcessDialog();
				if (response == null) {
					showToast(getString(R.string.system_data_error));
					return;
				}
				String retCode = response.getRetCode();
				String retMsg = response.getRetMsg();
				// Only retCode "9000" takes the success path; any other code shows the server's
				// retMsg as a toast.
				if ("9000".equals(retCode)) {
					mSwitch = response.getCodePay();
					// A code-pay value of "0" leads to the pay-password prompt, and the submitted
					// text goes to verifyPayPwd; any other value goes straight to fetching the
					// codes.
					if (response.getCodePay().equals("0")) {
						setTitle(getString(R.string.open_qr_pay));
						showDlgObj.setOnEtTextListener(new NewShowDlgAction.EtTextListener() {
							public boolean onGetEtText(String text) {
								verifyPayPwd(text);
								return false;
							}
						});
						showDlgObj.showQRCodePayPwdAlertDialog(getString(R.string.please_input_pay_pwd_to_code_pay), getString(R.string.commit));
					} else {
						setTitle(getString(R.string.qr_code_pay));
						getPersonalPayCode();

					}
				} else {
					setTitle(getString(R.string.qr_code_pay));
					showToast(retMsg);
				}

			}
		}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/**
	 * Overload with no callback, used by the stop button to set the switch to "0".
	 */
	private void modifySwitch(String qrCode) {
		modifySwitch(qrCode, null);
	}

	/**
	 * 修改付款码开关
	 */
	private void modifySwitch(String qrCode, OnSwitchChanged onSwitchChanged) {
		ModifySwitchRequest modifySwitchRequest = new ModifySwitchRequest(UserSaveDataGlobal.getMobile(), qrCode);
		modifySwitch(qrCode, "https://pay.example/web/ScanPayServlet", modifySwitchRequest, onSwitchChanged);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * Callback run only after a request that set the switch to "1" has succeeded.
	 */
	interface OnSwitchChanged {
		void onOpen();
	}

	private void modifySwitch(final String qrCode, String url, JSONObject jsonObject, final OnSwitchChanged onSwitchChanged) {
		Type type = new TypeToken<CommonResponse>() {
		}.getType();
		CustomJsonRequest<CommonResponse> request = new CustomJsonRequest<CommonResponse>(Method.POST, url, jsonObject.toString(), type, new Response.Listener<CommonResponse>() {
			@Override
			public void onResponse(CommonResponse response) {
				dismissProcessDialog();
				if (response == null) {
					showToast(getString(R.string.system_data_error));
					return;
				}
				String retCode = response.getRetCode();
				String retMsg = response.getRetMsg();
				if ("9000".equals(retCode)) {
					// A successful "1" hands control to the caller's callback; any other value
					// dismisses the dialog and closes the screen.
					if (qrCode.equals("1")) {
						if (onSwitchChanged != null) {
							onSwitchChanged.onOpen();
						}
					} else {
						showDlgObj.dismiss();
						finish();
					}
				} else {
					showToast(retMsg);
				}
			}
		}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/**
	 * 个人付款码
	 */
	private void getPersonalPayCode() {
		// Requests the code list with type QR01; only the list callback does anything, and the
		// single-content callback is left empty.
		getPersonalPayCode("QR01", new PersonalPayCodeListener() {

			@Override
			public void personalPayCode(String content) {
			}

			@Override
			public void personalPayCodeList(List<TxnTokenCodeBean> contentList) {
				mContentList = contentList;
				// Starts at -1 because CountDownTimer delivers its first tick right after start,
				// and that tick moves the position to 0.
				mListPos = -1;
				if (mTimeCount != null) {
					mTimeCount.cancel();
				}
				// Runs one minute per code plus two spare minutes, ticking once a minute. For
				// example, 3 codes give 300000 ms: the ticks at 0, 60 and 120 s show codes 0 to 2,
				// and the tick at 180 s starts a new fetch, which replaces this timer. An empty
				// list triggers a new fetch on its very first tick.
				mTimeCount = new TimeCount(60000 * (contentList.size() + 2), 60000);
				mTimeCount.start();

			}

		});
	}

	private void showCode(String content) {
		setTitle(getString(R.string.qr_code_pay));
		mLlQrCodePay.setVisibility(View.VISIBLE);
		mRlQrCode.setVisibility(View.VISIBLE);
		try {
			// The text is set before the bitmaps are encoded, so if encoding throws, the new text
			// still shows while the images keep their earlier content.
			mTvXnTkenCode.setText(content);
			// The QR side is the layout width minus 84 dp; for example, 1080 px at density 3 gives
			// 1080 - 252 = 828 px.
			mCodeImageWidthAndHeight = mLlQrCodePay.getWidth() - (int) (84 * getResources().getDisplayMetrics().density);
			Bitmap qrcodeBitmap = EncodingHandler.createQRCode(content, mCodeImageWidthAndHeight);
			mQrcodeImageView.setImageBitmap(qrcodeBitmap);
			mBarCodeWidth = mLlQrCodePay.getWidth();
			Bitmap barcodeBitmap = EncodingHandler.createOneDCode(content, mBarCodeWidth, mBarCodeHeight);
			mBarCodeImageView.setImageBitmap(barcodeBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void verifyPayPwd(String payPwd) {
		Gson gson = new Gson();
		VerifyPayPwdRequest verifyPayPwdRequest = new VerifyPayPwdRequest(UserSaveDataGlobal.getMobile(), payPwd);
		// Serializes the request bean with Gson, whereas the switch requests are passed in as JSON
		// objects already.
		String requestString = gson.toJson(verifyPayPwdRequest);
		verifyPayPwd("https://pay.example/web/ScanPayServlet", requestString);
		showProcessDialog(getString(R.string.wait));
	}

	private void verifyPayPwd(String url, String jsonObject) {
		Type type = new TypeToken<CommonResponse>() {
		}.getType();
		CustomJsonRequest<CommonResponse> request = new CustomJsonRequest<CommonResponse>(Method.POST, url, jsonObject, type, new Response.Listener<CommonResponse>() {
			@Override
			public void onResponse(CommonResponse response) {
				dismissProcessDialog();
				if (response == null) {
					showToast(getString(R.string.system_data_error));
					return;
				}
				String retCode = response.getRetCode();
				String retMsg = response.getRetMsg();
				// A correct password turns the switch on, and only once that request succeeds is
				// the prompt dismissed and the code list fetched.
				if ("9000".equals(retCode)) {
					modifySwitch("1", new OnSwitchChanged() {

						@Override
						public void onOpen() {
							showDlgObj.dismiss();
							getPersonalPayCode();
						}
					});

				} else {
					// A wrong password offers two paths: "forget password" opens
					// VerifyInfoActivity with request code 1502, and retrying registers the text
					// listener again and shows the prompt once more.
					showDlgObj.setCancelable(true);
					showDlgObj.showAlertDialog1(getString(R.string.the_pay_pwd_is_not_right), getString(R.string.forget_pwd), getString(R.string.input_again), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(QRCodePayActivity.this, VerifyInfoActivity.class);
							startActivityForResult(intent, 1502);
							showDlgObj.dismiss();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showDlgObj.dismiss();
							showDlgObj.setOnEtTextListener(new NewShowDlgAction.EtTextListener() {
								public boolean onGetEtText(String text) {
									verifyPayPwd(text);
									return false;
								}
							});
							showDlgObj.showQRCodePayPwdAlertDialog(getString(R.string.please_input_pay_pwd_to_code_pay), getString(R.string.commit));
						}
					});
				}
			}
		}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/**
	 * Rotates through mContentList, one entry per tick. onFinish does nothing, so rotation stops
	 * only if a new list replaces the timer or the screen pauses.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Swaps the hint row for the "updated" row on each tick; the delayed task swaps them
			// back one second later.
			mLlUpdatedEveryMinute.setVisibility(View.GONE);
			mLlUpDated.setVisibility(View.VISIBLE);
			mListPos = mListPos + 1;
			if (mListPos < mContentList.size()) {
				showCode(mContentList.get(mListPos).getTxnTokenCode());
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mLlUpdatedEveryMinute.setVisibility(View.VISIBLE);
						mLlUpDated.setVisibility(View.GONE);
					}
				}, 1 * 1000);
			} else {
				// Past the end of the list the position resets and the list is fetched again; the
				// fetch callback then sets the position to -1 and replaces this timer.
				mListPos = 0;
				getPersonalPayCode();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_update_every_minute:
			Log.i("test", "点击更新");
			// A manual refresh resets the position and fetches again; the new list's callback
			// cancels the running timer and starts another, so rotation restarts at the first
			// code.
			if (mTimeCount != null) {
				mTimeCount.onFinish();
			}
			mListPos = 0;
			getPersonalPayCode();
			break;
		case R.id.rl_stop_qr_code_pay:
			// Stopping needs confirmation; the confirmed request sets the switch to "0", and its
			// success closes the screen.
			showDlgObj.showAlertConfirm(getString(R.string.confirm_code_pay), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					modifySwitch("0");
				}
			});
			break;
		case R.id.rl_pay_code:
			// Fetches with type QR02 and passes the single returned content to MyQRCodeActivity
			// under the extra "bitmap"; a null content opens nothing.
			getPersonalPayCode("QR02", new PersonalPayCodeListener() {

				@Override
				public void personalPayCode(String content) {
					try {
						if (content != null) {
							Intent intent = new Intent(getActivity(), MyQRCodeActivity.class);
							intent.putExtra("bitmap", content);
							startActivity(intent);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				@Override
				public void personalPayCodeList(List<TxnTokenCodeBean> contentList) {

				}

			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to the screen repeats the whole switch check and
		// restarts code rotation.
		getSwitch();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops rotation while the screen is hidden; onResume starts it again through getSwitch.
		if (mTimeCount != null) {
			mTimeCount.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After returning from VerifyInfoActivity, the password prompt is shown again whatever
		// resultCode came back.
		if (requestCode == 1502) {
			showDlgObj.setOnEtTextListener(new NewShowDlgAction.EtTextListener() {
				public boolean onGetEtText(String text) {
					verifyPayPwd(text);
					return false;
				}
			});
			showDlgObj.showQRCodePayPwdAlertDialog(getString(R.string.please_input_pay_pwd_to_code_pay), getString(R.string.commit));
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

}
