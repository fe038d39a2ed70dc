/*
 * Collects a name and ID number for a card replacement, checks them with the server, and moves to
 * the next replacement step when the server accepts them. onCreate loads pull-down values and then
 * reminders through chained callbacks, while initView wires the fields and a shared text watcher
 * keeps the next button tied to their contents. Pressing next checks the ID length, makes sure the
 * pull-down and reminder lists held in UserSaveDataGlobal are non-empty (fetching any that are
 * missing), and then posts the verification request. A successful reply fills the shared
 * CardApplyReplaceData singleton, which onDestroy clears along with the replacement image file.
 */
package com.valrobex.claims.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.claims.bean.CardApplyBean;
import com.valrobex.claims.bean.CardApplyReplaceData;
import com.valrobex.claims.bean.CardChanged;
import com.valrobex.claims.request.ReplaceInfoRequest;
import com.valrobex.claims.response.PullDownValuesChildItem;
import com.valrobex.claims.response.ReplaceInfoDataResponse;
import com.valrobex.claims.response.ReplaceInfoResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.BitmapAction;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 补卡 填写信息
 *
 */
public class CardReplace1StepActivity extends BaseCardActivity {

	/**
	 * 下一步
	 */
	private Button mBtnNextStep;
	/**
	 * 转换前证件类型 选择控件
	 */
	private LinearLayout mLlChooseCardType;
	/**
	 * 重换前证件类型 展示
	 */
	private TextView mTvCardType;
	/**
	 * 原卡类型数组
	 */
	private String[] mCardType;
	/**
	 * 删除姓名
	 */
	private LinearLayout mLlDeleteName;
	/**
	 * 删除证件号码
	 */
	private LinearLayout mLlDeleteNumber;
	/**
	 * 证件姓名
	 */
	private EditText mEtName;
	/**
	 * 证件号码
	 */
	private EditText mEtIdCardNum;
	/**
	 * Type code sent with the request. It starts at "02", the code the first picker entry maps to,
	 * so submitting without opening the picker still sends a value.
	 */
	private String mChangeType = "02";
	
	/**
	 * Filled from the "002" pull-down list only when the picker opens. Its order decides which
	 * code each picker position selects.
	 */
	private List<PullDownValuesChildItem> mCardTypeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_replace1_step);
		
		Intent intent = getIntent();
		if(null != intent){
			// Read from the launching intent, falling back to false when the extra is absent.
			mIsCardApply = intent.getBooleanExtra("isCardApply", false);
		}
		initView();
		
		// Reminders are requested only inside the pull-down callback, so the two fetches run one
		// after the other. The final callback does nothing, and the click handlers fetch again
		// whichever list is still empty.
		getPullDownValues(new OnPullDownValuesGet() {
			
			@Override
			public void afterPullDownValuesGet() {
				getReminders(new OnRemindersGetListener() {
					
					@Override
					public void afterRemindersGet() {
						// 初始化完所有数据
						
					}
				});
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		mIsHome = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The singleton and the image file are shared by the later replacement steps, so they are
		// released only when this first step is destroyed.
		CardApplyReplaceData.getInstance().clearData();
		BitmapAction.deleteFile(REPLACEFILEPATH);
	}
	
	@Override
	protected void initView() {
		super.initView();

		mBtnNextStep = (Button) findViewById(R.id.btn_commit);
		mBtnNextStep.setOnClickListener(this);
		// Starts disabled. The text watcher and the user-level check below decide when it becomes
		// usable.
		mBtnNextStep.setEnabled(false);

		mLlChooseCardType = (LinearLayout) findViewById(R.id.ll_choose_card_type);
		mLlChooseCardType.setOnClickListener(this);
		mTvCardType = (TextView) findViewById(R.id.tv_card_type);
		// 删除姓名
		mLlDeleteName = (LinearLayout) findViewById(R.id.ll_delete_name);
		mLlDeleteName.setOnClickListener(this);
		// 删除证件号码
		mLlDeleteNumber = (LinearLayout) findViewById(R.id.ll_delete_id_card_number);
		mLlDeleteNumber.setOnClickListener(this);
		// 证件姓名
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtName.addTextChangedListener(new CharTextWatcher());
		// 证件号码
		mEtIdCardNum = (EditText) findViewById(R.id.et_id_card_num);
		mEtIdCardNum.addTextChangedListener(new CharTextWatcher());
		
		// When determineUserLevel(1) holds, both fields are prefilled from saved user data.
		// Setting the text also runs the watchers, and the button is then enabled directly.
		if(determineUserLevel(1)){
			mEtName.setText(UserSaveDataGlobal.getName());
			mEtIdCardNum.setText(UserSaveDataGlobal.getIdNo());
			
			mBtnNextStep.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_delete_name: // 删除姓名
			mEtName.setText("");
			break;
		case R.id.btn_commit: // 提交
			// Accepts only IDs of exactly 9, 15 or 18 characters. For example, a 16-character
			// entry passes the watcher's "more than 8" test but stops here with a toast, and
			// nothing is sent.
			if ((mEtIdCardNum.getText().toString().length() != 9)
					&& (mEtIdCardNum.getText().toString().length() != 15)
					&& (mEtIdCardNum.getText().toString().length() != 18)) {
				showToast(getString(R.string.card_num_or_id_card_not_right));
			} else if (null != UserSaveDataGlobal.getPullDownList() && UserSaveDataGlobal.getPullDownList().size() > 0) {
				if(null != UserSaveDataGlobal.getReminderList() && UserSaveDataGlobal.getReminderList().size() > 0){
					getVerifyCitizenRequest();
				}else {
					getReminders(new OnRemindersGetListener() {
						
						@Override
						public void afterRemindersGet() {
							// 数据更新
							if(null != UserSaveDataGlobal.getReminderList() && UserSaveDataGlobal.getReminderList().size() > 0){
								getVerifyCitizenRequest();
							}else {
								showToast(getString(R.string.system_data_error));
							}
						}
					});
				}
			} else {
				getPullDownValues(new OnPullDownValuesGet() {
					
					@Override
					public void afterPullDownValuesGet() {
						// 数据更新
						if (null != UserSaveDataGlobal.getPullDownList() && UserSaveDataGlobal.getPullDownList().size() > 0) {
							if(null != UserSaveDataGlobal.getReminderList() && UserSaveDataGlobal.getReminderList().size() > 0){
								getVerifyCitizenRequest();
							}else {
								getReminders(new OnRemindersGetListener() {
									
									@Override
									public void afterRemindersGet() {
										// 数据更新
										if(null != UserSaveDataGlobal.getReminderList() && UserSaveDataGlobal.getReminderList().size() > 0){
											getVerifyCitizenRequest();
										}else {
											showToast(getString(R.string.system_data_error));
										}
									}
								});
							}
						} else {
							showToast(getString(R.string.system_data_error));
						}
					}
				});
			}
			break;
		case R.id.ll_choose_card_type:
			// The array loaded here from resources is replaced by initTypeAndShow whenever the
			// picker is actually shown.
			mCardType = getResources().getStringArray(R.array.wheelview_card_type_replace);
			// The fast path checks only the "002" sub-list. After a refetch, the general list,
			// that sub-list and the reminders must all be non-empty before the picker opens.
			if (null != UserSaveDataGlobal.getPullDownList("002") && UserSaveDataGlobal.getPullDownList("002").size() > 0) {
				// 数据准备完毕
				initTypeAndShow();
			} else {
				getPullDownValues(new OnPullDownValuesGet() {
					
					@Override
					public void afterPullDownValuesGet() {
						if (null != UserSaveDataGlobal.getPullDownList() && UserSaveDataGlobal.getPullDownList().size() > 0) {
							if (null != UserSaveDataGlobal.getPullDownList("002") && UserSaveDataGlobal.getPullDownList("002").size() > 0) {
								if(null != UserSaveDataGlobal.getReminderList() && UserSaveDataGlobal.getReminderList().size() > 0){
									initTypeAndShow();
								}else {
									getReminders(new OnRemindersGetListener() {
										
										@Override
										public void afterRemindersGet() {
											// 数据更新
											if(null != UserSaveDataGlobal.getReminderList() && UserSaveDataGlobal.getReminderList().size() > 0){
												initTypeAndShow();
											}else {
												showToast(getString(R.string.system_data_error));
											}
										}
									});
								}
							} else {
								showToast(getString(R.string.system_data_error));
							}
						} else {
							showToast(getString(R.string.system_data_error));
						}
					}
				});
			}
			
			break;
		case R.id.ll_delete_id_card_number: // 删除证件号码
			mEtIdCardNum.setText("");
			break;
		}
	}

	/**
	 * Builds picker labels from the "002" children in list order and shows the picker bound to the
	 * card-type text view. The chosen label is matched against positions 0 to 3, which map to
	 * "02", "04", "08" and "10"; for example, picking the second label sets "04". A label past the
	 * fourth position leaves the previous code unchanged.
	 */
	private void initTypeAndShow(){
		mCardTypeList = UserSaveDataGlobal.getPullDownList("002");
		mCardType = new String[mCardTypeList.size()];
		for(int i = 0; i < mCardTypeList.size(); i++){
			mCardType[i] = mCardTypeList.get(i).getChildName();
		}
		
		showChooseNormal(mCardType, mTvCardType, new OnCustomPickerSelectListener() {
			
			@Override
			public void onSelectListener(String values) {
				
				if (values.equals(mCardType[0])) {
					mChangeType = "02";
				} else if (values.equals(mCardType[1])) {
					mChangeType = "04";
				} else if (values.equals(mCardType[2])) {
					mChangeType = "08";
				} else if (values.equals(mCardType[3])) {
					mChangeType = "10";
				}
			}
		});
	}
	
	

	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * The same watcher class is attached to both fields, so an edit in either one re-evaluates
	 * both.
	 */
	class CharTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String name = mEtName.getText().toString().trim();
			String number = mEtIdCardNum.getText().toString().trim();
			StringUtil.lowerToUpper(number, mEtIdCardNum);
			
			// INVISIBLE rather than GONE keeps the layout space when the clear buttons are hidden.
			mLlDeleteName.setVisibility(StringUtil.isNotBlank(name) ? View.VISIBLE: View.INVISIBLE);
			mLlDeleteNumber.setVisibility(StringUtil.isNotBlank(number) ? View.VISIBLE : View.INVISIBLE);
			
			// Enables next once both trimmed fields are non-blank and the ID is longer than 8
			// characters. The exact-length rule is applied only on click.
			if (StringUtil.isNotBlank(name) && StringUtil.isNotBlank(number) && number.length() > 8) {
				mBtnNextStep.setEnabled(true);
			}else {
				mBtnNextStep.setEnabled(false);
			}
		}
	}
	
	/**
	 * Sends the untrimmed field text with function code "2001" and the current type code. The
	 * progress dialog opens after the request is queued and is dismissed in the response listener.
	 */
	private void getVerifyCitizenRequest() {
		String funcode="2001";
		String name = mEtName.getText().toString();
		String idCard = mEtIdCardNum.getText().toString();
		String type = ""+mChangeType;
		ReplaceInfoRequest reqBean=new ReplaceInfoRequest(funcode, name, idCard, type);
		LogUtil.d("json=VerifyRequest=" + reqBean.toString());
		
		verifyCitizenRequest("https://mobapp.example/web_app/CardApplyAndChangeServlet", reqBean);
		showProcessDialog(getString(R.string.wait));
	}
	
	/**
	 * Posts the JSON body and has CustomJsonRequest parse the reply into the nested response type
	 * described by the Gson TypeToken. Failures go to the inherited errorListener, and the request
	 * carries mRequestTag.
	 */
	private void verifyCitizenRequest(String Url, JSONObject reqObj) {
		Type classType = new TypeToken<ReplaceInfoResponse<ReplaceInfoDataResponse<CardChanged>>>(){}.getType();
		
		CustomJsonRequest<ReplaceInfoResponse<ReplaceInfoDataResponse<CardChanged>>> jsonRequest = new CustomJsonRequest<ReplaceInfoResponse<ReplaceInfoDataResponse<CardChanged>>>(
				Request.Method.POST, Url, reqObj.toString(), classType,
				new Response.Listener<ReplaceInfoResponse<ReplaceInfoDataResponse<CardChanged>>>() {
					@Override
					public void onResponse(ReplaceInfoResponse<ReplaceInfoDataResponse<CardChanged>> vo) {
						dismissProcessDialog();
						
						if(null == vo) {
							showToast(getString(R.string.system_data_error));
						}else {
							String rspCode = vo.getErrCode();
							String rspMsg = vo.getErrMsg();

							// Success needs two checks: the outer errCode must be "00" and the
							// inner result must be "00". If the inner result differs, the toast
							// shows the data's message; if the inner data or its result is
							// missing, the toast shows the outer message.
							if ("00".equals(rspCode)) {
								
								ReplaceInfoDataResponse<CardChanged> data = vo.getResData();
								
								if(null != data && null != data.getResult()){
									if("00".equals(data.getResult())){
										// 保存网络请求返回信息
										CardApplyBean CardApplyBean = CardApplyReplaceData.getInstance().getCardApplyData();
										// The shared bean receives trimmed values, while the
										// intent below carries the untrimmed field text.
										CardApplyBean.setuSERNAME(mEtName.getText().toString().trim());
										CardApplyBean.setiDCARD(mEtIdCardNum.getText().toString().trim());

										Intent intent = new Intent(CardReplace1StepActivity.this, CardReplace2Step1Activity.class);
										intent.putExtra("name", mEtName.getText().toString());
										intent.putExtra("idNo", mEtIdCardNum.getText().toString());
										intent.putExtra("changeType", mChangeType);
										// Each extra is concatenated with "", so a null field
										// arrives as the text "null" rather than as null.
										intent.putExtra("cardType",""+data.getCardType());
										intent.putExtra("needUploadPhoto",""+data.getNeedUploadPhoto());
										intent.putExtra("cardStatus",""+data.getCardStatus());
										intent.putExtra("hasBank",""+data.getHasBank());
										// Bank name and code are added only when hasBank reads
										// "1".
										if("1".equals("" + data.getHasBank())){
											intent.putExtra("bankName",""+data.getBankName());
				    						intent.putExtra("bankCode",""+data.getBankCode());
										}
										
										//保存网络请求 补卡临时数据
			                    		if(null != data.getCardchange()){
			                    			CardChanged cardchange = data.getCardchange();
			                    			// Only status "3" attaches the change record in a
			                    			// bundle and saves the whole response data in the
			                    			// singleton. Other statuses go forward without it.
			                    			if("3".equals(cardchange.getsTATUS())){
			                    				Bundle bundle = new Bundle(); 
			                                    bundle.putSerializable("cardchange", cardchange);
					    						intent.putExtra("bundle", bundle);
					    						
					    						CardApplyReplaceData.getInstance().setCardReplace(data);
			                    			}
			                    		}
										// Started for a result with request code 1001, so this
										// step stays underneath the next one.
										startActivityForResult(intent, 1001);
									}else {
										showToast("" + data.getMessage());
									}
								}else {
									showToast(rspMsg);
								}
									
							} else if ("31".equals(rspCode)) {
								// Code "31" offers to switch to a card application. Confirming
								// closes the dialog and replaces this screen with
								// CardApply1StepActivity through toActivityWithFinish.
								showDlgObj.showAlertDialog(getString(R.string.tip), getString(R.string.no_citizen_card_tips), getString(R.string.think_again), getString(R.string.to_apply), true,
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												showDlgObj.dismiss();

												toActivityWithFinish(CardApply1StepActivity.class);
											}
										});
							} else if("33".equals(rspCode)) {
								// Codes "33", "34" and "35" each show the server message in a
								// one-button dialog. Any other code falls through to a toast.
								showDlgObj.showAlertDialog1(rspMsg, getString(R.string.know));
								
							} else if("34".equals(rspCode)) {
								showDlgObj.showAlertDialog1(rspMsg, getString(R.string.know));
								
							} else if("35".equals(rspCode)) {
								showDlgObj.showAlertDialog1(rspMsg, getString(R.string.know));
								
							} else {
								showToast(rspMsg);
							}
						}
						
					}
				}, errorListener, this.mRequestTag);
		// Queued on the inherited requestQueue, and the reply is handled by the listener above.
		requestQueue.add(jsonRequest);
	}
}
