/*
 * Shows a confirmation screen for an appointment and submits the booking. The appointment details
 * arrive as string extras on the launching intent. The patient's name, masked ID number and masked
 * phone number come from the saved user data instead. onCreate inflates the layout, init binds
 * views and click handling, and initData fills in the intent values. Tapping confirm posts an
 * "api.appointment.new" JSON request through the shared Volley queue while a progress dialog
 * shows. On success the pre-booking panel is swapped for the queue panel, which shows the returned
 * no_pass_word text.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.wisdommedica.request.ConfirmAppointmentRegisterRequest;
import com.valrobex.wisdommedica.request.WisdomMedicaBaseRequest;
import com.valrobex.wisdommedica.response.ComfirmAppointmentRegisterResponse;
import com.valrobex.wisdommedica.response.WisdomMedicaBaseResponse;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class AppointmentRegisterAffirmActivity extends BaseActivity {

	private TextView mTvHospital;
	private TextView mTvReservationDepartment;
	private TextView mTvReservationPhysician;
	private TextView mTvSeeDoctorTime;
	private TextView mTvSeeDoctor;
	private TextView mTvSeeDoctorName;
	private TextView mTvPatientIdNumber;
	private TextView mTvPatientPhoneNumber;
	private Button mBtnConfirm;
	private LinearLayout mLlAppointmentBefore;
	private LinearLayout mLlAppointmentQueen;
	private TextView mTvGetCardNoPw;
	private Button mBtnBackHomepage;
	private LinearLayout mLlReservationPhysician;

	/**
	 * These hold the intent extras, read once in initData; mSeedoctor is both displayed and, at
	 * confirm time, parsed into the clinic number.
	 */
	private String mHospital;
	private String mDate;
	private String mAdministrative0ffice;
	private String mDoctor;
	private String mSeedoctor;
	private String mHospitalId;
	private String mClinicBc;
	private String mClinicTime;
	private String mRegisteCardId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_register_affirm);
		init();
	}

	private void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		tvTitle.setText(R.string.appointment_register);
		
		mTvHospital = (TextView) findViewById(R.id.tv_hospital);		
		mTvReservationDepartment = (TextView) findViewById(R.id.tv_reservation_department);
		mTvReservationPhysician = (TextView) findViewById(R.id.tv_reservation_physician);
		mTvSeeDoctorTime = (TextView) findViewById(R.id.tv_see_doctor_time);
		mTvSeeDoctor = (TextView) findViewById(R.id.tv_see_doctor);
		mTvSeeDoctorName = (TextView) findViewById(R.id.tv_see_doctor_name);
		// Patient identity on this screen never comes from the intent; ID and phone numbers are
		// masked by the StringUtil helpers before display.
		mTvSeeDoctorName.setText(UserSaveDataGlobal.getName());
		mTvPatientIdNumber = (TextView) findViewById(R.id.tv_patient_id_number);
		mTvPatientIdNumber
				.setText(StringUtil.hiddenIdCardNum(UserSaveDataGlobal.getIdNo()));
		mTvPatientPhoneNumber = (TextView) findViewById(R.id.tv_patient_phone_number);
		mTvPatientPhoneNumber.setText(StringUtil
				.hiddenPhoneNum(UserSaveDataGlobal.getMobile()));
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mBtnBackHomepage = (Button) findViewById(R.id.btn_back_homepage);
		mLlAppointmentBefore = (LinearLayout) findViewById(R.id.ll_appointment_before);
		mLlAppointmentQueen = (LinearLayout) findViewById(R.id.ll_appointment_queen);
		mTvGetCardNoPw = (TextView) findViewById(R.id.tv_get_card_no_pw);
		mLlReservationPhysician = (LinearLayout) findViewById(R.id.ll_reservation_physician);

		// The activity itself is the click listener for all three views, and dispatch happens by
		// view id in onClick.
		llTitleBack.setOnClickListener(this);
		mBtnBackHomepage.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		
		// initData must run after the lookups above, because it writes straight into those
		// TextViews.
		initData();
	}

	private void initData() {
		// A missing extra makes getStringExtra return null, and the matching TextView then shows
		// empty text.
		mHospital = getIntent().getStringExtra("hospital");
		mDate = getIntent().getStringExtra("date");		
		mAdministrative0ffice = getIntent().getStringExtra("administrative0ffice");
		mDoctor = getIntent().getStringExtra("doctor");
		mSeedoctor = getIntent().getStringExtra("seedoctor");
		
		mHospitalId = getIntent().getStringExtra("hospital_id");
		mClinicBc = getIntent().getStringExtra("clinic_bc");
		mClinicTime = getIntent().getStringExtra("clinic_time");
	
		mTvHospital.setText(mHospital);
		mTvSeeDoctorTime.setText(mDate);
		mTvReservationDepartment.setText(mAdministrative0ffice);
		mTvSeeDoctor.setText(mSeedoctor);
		// The physician row is shown only for a non-empty doctor name; null or "" hides the whole
		// row with GONE, so it takes no space.
		if(mDoctor != null 
				&& !"".equals(mDoctor)){
			mLlReservationPhysician.setVisibility(View.VISIBLE);
			mTvReservationPhysician.setText(mDoctor);
		}else{
			mLlReservationPhysician.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected Activity getActivity() {
		return this;
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first, then this screen dispatches on the view id.
		super.onClick(v);
		// The intent is used only by the back-to-homepage case.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_confirm:
			// The analytics event is recorded on every confirm tap, right after the request is
			// queued, whatever the server later answers.
			getHospitalScheduleRequest();
			MobclickAgent.onEvent(getActivity(), UmengEventId.WM_CONFIRM_REGISTER_COUNT);
			break;
		case R.id.btn_back_homepage:
			// Opens AppointmentRegisterActivity and finishes this screen, so it is not left on the
			// back stack.
			intent.setClass(getActivity(), AppointmentRegisterActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	private void getHospitalScheduleRequest() {		
		String no ="";
		if(mSeedoctor != null
				&& !"".equals(mSeedoctor)){
			// the clinic number is the text before the "号" suffix
			no = mSeedoctor.substring(0,mSeedoctor.indexOf("号"));
		}

		// The number stays "" when mSeedoctor is null or empty. Otherwise it is the text before
		// the first 号, so "12号" gives "12".
		ConfirmAppointmentRegisterRequest params = new ConfirmAppointmentRegisterRequest(no, mRegisteCardId, 
				mHospitalId, mClinicBc, mClinicTime);

		// Wraps the parameters with the method name "api.appointment.new" and the current session
		// id.
		WisdomMedicaBaseRequest hospitalScheduleRequest = 
				new WisdomMedicaBaseRequest("api.appointment.new", params, 
						UserSaveDataGlobal.getSessionid());

		queryHospitalScheduleRequest("https://mobapp.example/web_app/ZHYLServlet",
				hospitalScheduleRequest);
		// The dialog appears after the request is queued; the success listener dismisses it before
		// looking at the result.
		showProcessDialog(getString(R.string.wait));
	}

	private void queryHospitalScheduleRequest(String url,
			JSONObject jsonObject) {
		// The anonymous TypeToken subclass keeps the full generic type, so the body can be
		// deserialized into the nested response type; a plain class literal would lose the type
		// argument.
		Type type = new TypeToken<WisdomMedicaBaseResponse<ComfirmAppointmentRegisterResponse>>() {
		}.getType();

		CustomJsonRequest<WisdomMedicaBaseResponse<ComfirmAppointmentRegisterResponse>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<ComfirmAppointmentRegisterResponse>>(
				Request.Method.POST,
				url,
				jsonObject.toString(),
				null,
				null,
				type,
				new Response.Listener<WisdomMedicaBaseResponse<ComfirmAppointmentRegisterResponse>>() {
					@Override
					public void onResponse(
							WisdomMedicaBaseResponse<ComfirmAppointmentRegisterResponse> response) {
						dismissProcessDialog();
						// A response that could not be parsed into an object is reported as a
						// system data error.
						if (response == null) {
							showToast(getString(R.string.system_data_error));
							return;
						}
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						// Code "9000" with non-null return params counts as success. "9000" with
						// no params, or any code other than "9101", shows the server's retMsg.
						// "9101" opens the wisdom-medical login prompt.
						if ("9000".equals(retCode)) {
							ComfirmAppointmentRegisterResponse datas = response
									.getReturn_params();
							if (datas != null) {
								// Success hides the pre-confirm panel and shows the queue panel in
								// place, without leaving the screen.
								mLlAppointmentBefore.setVisibility(View.GONE);
								mLlAppointmentQueen.setVisibility(View.VISIBLE);								
								mTvGetCardNoPw.setText(datas.getNo_pass_word());
								
							} else {
								showToast(retMsg);
							}
						} else if ("9101"
								.equals(retCode)) {
							invokeWisdomMedLogin(
									getString(R.string.wisdom_medical_login_tips),
									null);
						} else {
							showToast(retMsg);
						}
					}
				}, errorListener, mRequestTag);

		// Nothing is sent until the request is added to the inherited queue.
		requestQueue.add(request);
	}
}
