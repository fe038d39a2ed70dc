/*
 * Menu screen for appointment registration. It logs an analytics event when created and sends taps
 * on four rows to four places: the general clinic screen, the specialist clinic screen, a web page
 * of registration notes, or a record-list query. The query posts to the servlet and, on "9000"
 * with a non-empty list, passes the list in a serialized bundle to AppointmentRecordActivity. On
 * "9101" it prompts for login and repeats the query afterwards; other codes and empty results end
 * in a toast.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.wisdommedica.bean.RegisterRecord;
import com.valrobex.wisdommedica.request.RegisterRecordQueryRequest;
import com.valrobex.wisdommedica.request.WisdomMedicaBaseRequest;
import com.valrobex.wisdommedica.response.RegisterRecordQueryResponse;
import com.valrobex.wisdommedica.response.WisdomMedicaBaseResponse;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 预约挂号
 */
public class AppointmentRegisterActivity extends BaseActivity {

	//就诊记录-- 挂号记录
	private ArrayList<RegisterRecord> mRegisterRecordList = new ArrayList<RegisterRecord>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_register);
		init();
		// Sends the register-page event to MobclickAgent each time the activity is created.
		MobclickAgent.onEvent(getActivity(), UmengEventId.WM_ORDER_REGISTER_UV);
	}

	private void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.appointment_register);

		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);

		LinearLayout llGeneralClinic = (LinearLayout) findViewById(R.id.ll_general_clinic);
		LinearLayout llExpertClinic = (LinearLayout) findViewById(R.id.ll_expert_clinic);
		LinearLayout llAppointmentRegisterRecord = (LinearLayout) findViewById(R.id.ll_appointment_register_record);
		LinearLayout llRegisterKnow = (LinearLayout) findViewById(R.id.ll_register_konw);

		llGeneralClinic.setOnClickListener(this);
		llExpertClinic.setOnClickListener(this);
		llAppointmentRegisterRecord.setOnClickListener(this);
		llRegisterKnow.setOnClickListener(this);
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; this switch then handles only the ids of this
		// screen.
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.ll_general_clinic:
			intent.setClass(getActivity(), AppointmentGeneralClinicActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_expert_clinic:
			intent.setClass(getActivity(), AppointmentSpecialistClinicActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_appointment_register_record:
			// This row does not open the record screen directly. It queries first, and the record
			// screen opens only if the server returns at least one record.
			getHospitalDateRequest();
			break;
		case R.id.ll_register_konw:
			// The notes page opens in WebviewActivity, with the page URL passed in the "contents"
			// extra and its heading in "title".
			intent.setClass(getApplicationContext(), WebviewActivity.class);
			intent.putExtra("title", getString(R.string.hint_appointment_register));
			intent.putExtra("contents", "https://app.citizencard.example/web_hzsmk/resource/html5/yygh_yyxz/index.html");
			startActivity(intent);
			break;
		}
	}

	
	/**
	 * Builds the same record-list query as AppointmentRecordActivity, with the "api.record.list"
	 * action, three empty filter strings and the current session id, then shows a wait dialog.
	 */
	private void getHospitalDateRequest() {
		RegisterRecordQueryRequest registerRecordQueryRequest = new RegisterRecordQueryRequest("","","");
		WisdomMedicaBaseRequest baseRequest = new WisdomMedicaBaseRequest("api.record.list", registerRecordQueryRequest, UserSaveDataGlobal.getSessionid());
		queryHospitalDateRequest("https://app.citizencard.example/web_hzsmk/ZHYLServlet", baseRequest);
		// The dialog is shown after queuing. Because the response is delivered on the main thread,
		// it can only be dismissed after this point.
		showProcessDialog(getString(R.string.wait));     
	}	

	private void queryHospitalDateRequest(String url, JSONObject params) {

		// The TypeToken keeps the nested generic response type at runtime so the request can build
		// the typed response from JSON.
		final Type type = new TypeToken<WisdomMedicaBaseResponse<RegisterRecordQueryResponse<List<RegisterRecord>>>>() {
		}.getType();

		CustomJsonRequest<WisdomMedicaBaseResponse<RegisterRecordQueryResponse<List<RegisterRecord>>>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<RegisterRecordQueryResponse<List<RegisterRecord>>>>(
				Request.Method.POST, url, params.toString(), type,
				new Response.Listener<WisdomMedicaBaseResponse<RegisterRecordQueryResponse<List<RegisterRecord>>>>() {

					@Override
					public void onResponse(WisdomMedicaBaseResponse<RegisterRecordQueryResponse<List<RegisterRecord>>> response) {
						// The dialog is dismissed before any branch, so every outcome closes it.
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
							return;
						}

						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						if ("9000".equals(retCode)) {
							RegisterRecordQueryResponse<List<RegisterRecord>> datas = response.getReturn_params();
							// This screen has no list view to switch to an empty state, so a
							// missing payload only shows a toast and no screen opens.
							if(datas==null||datas.getList()==null){
								showToast("暂无挂号记录数据");
								return;
							}
							// The field is cleared before refilling, so repeated taps never carry
							// over records from an earlier query.
							mRegisterRecordList.clear();
							mRegisterRecordList.addAll(datas.getList());
							if(mRegisterRecordList != null && mRegisterRecordList.size() > 0){
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								// The "recordList" and "bundle" keys must match what
								// AppointmentRecordActivity reads in onCreate. The ArrayList is
								// passed as a Serializable.
								bundle.putSerializable("recordList", mRegisterRecordList);
								intent.putExtra("bundle", bundle);
								intent.setClass(getActivity(),AppointmentRecordActivity.class);
								startActivity(intent);
							}else{
								showToast("暂无挂号记录数据");
							}
						} else if("9101".equals(retCode)){            //未登录，跳转到登录---->登录成功后再请求一次接口
							// After login succeeds, the callback repeats the query, which reads
							// the new session id and can then open the record screen.
							invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), new SessionChange() {
								
								@Override
								public void onSessionChange() {
									getHospitalDateRequest();
								}
							});
						} else {
							// Any other return code shows the server's message as a toast.
							showToast(retMsg);
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}
}
