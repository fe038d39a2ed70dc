/*
 * Runs a five-step booking picker for a specialist clinic: hospital, visit date, department,
 * doctor and clinic number. Each list comes from the same servlet through a POST that names an API
 * method and carries the saved session id. A row click first passes selectExamine, which blocks a
 * step until every earlier label is chosen. A get…Request method then builds the body, and the
 * matching query…Request parses the reply and opens a drop-down through selectData. Picking an
 * entry stores its position and resets every later label. Only a picked clinic number enables the
 * next button, which forwards the labels and ids to the confirmation screen.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.view.RightDropDownPopupWindow;
import com.valrobex.wisdommedica.bean.Hospital;
import com.valrobex.wisdommedica.bean.HospitalDate;
import com.valrobex.wisdommedica.bean.HospitalDoctor;
import com.valrobex.wisdommedica.bean.HospitalOffice;
import com.valrobex.wisdommedica.bean.HospitalSchedule;
import com.valrobex.wisdommedica.request.HospitalDatesQueryRequest;
import com.valrobex.wisdommedica.request.HospitalDoctorRequest;
import com.valrobex.wisdommedica.request.HospitalOfficeRequest;
import com.valrobex.wisdommedica.request.HospitalSitesQueryRequest;
import com.valrobex.wisdommedica.request.HospitalSpecialScheduleRequest;
import com.valrobex.wisdommedica.request.WisdomMedicaBaseRequest;
import com.valrobex.wisdommedica.response.HospitalQueryResponse;
import com.valrobex.wisdommedica.response.HospitalScheduleQueryResponse;
import com.valrobex.wisdommedica.response.HospitalSitesQueryResponse;
import com.valrobex.wisdommedica.response.WisdomMedicaBaseResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *功能描述：预约专科门诊
 */
public class AppointmentSpecialistClinicActivity extends BaseActivity {
	
	/**
	 * The five value labels also act as selection state: a label whose text equals the select
	 * string counts as not yet chosen, which selectExamine and the resets in selectData rely on.
	 */
	private TextView mTtvHospital;
	private TextView mTvDate;
	private TextView mTvAdministrative0ffice;
	private TextView mTvDoctor;
	private TextView mTvSeeDoctor;
	private Button mBtnNext;
	private FrameLayout mFlTitle;
	/**
	 * Most recently opened picker, kept so onDestroy can dismiss it if it is still showing.
	 */
	private RightDropDownPopupWindow mRightDropDownPopupWindow;
	
	/**
	 * Latest list fetched for each step; every successful refetch clears and refills it, so it
	 * holds only the newest server reply.
	 */
	private List<Hospital> mHospitalArr = new ArrayList<Hospital>();
	private List<HospitalDate> mHospitalDateList = new ArrayList<HospitalDate>();
	private List<HospitalOffice> mHospitalOfficeList = new ArrayList<HospitalOffice>();
	private List<HospitalDoctor> mHospitalDoctorList = new ArrayList<HospitalDoctor>();
	private List<HospitalSchedule> mHospitalScheduleList = new ArrayList<HospitalSchedule>();
	/**
	 * Index of the picked entry in the matching list above, set in selectData; each starts at 0
	 * and is read by later requests and by the next button to pull codes and ids.
	 */
	private int mHospitalPos;
	private int mHospitalDatePos;
	private int mHospitalOfficePos;
	private int mHospitalDoctorPos;
	private int mHospitalSchedulePos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_specialist_clinic);
		init();
	}

	/**
	 * Binds views and routes every clickable row and the next button to onClick. The next button
	 * starts disabled and unselected because no clinic number is chosen yet.
	 */
	private void init(){
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		LinearLayout llHospital = (LinearLayout) findViewById(R.id.ll_hospital);
		LinearLayout llDate = (LinearLayout) findViewById(R.id.ll_date);
		LinearLayout llDoctor = (LinearLayout) findViewById(R.id.ll_doctor);
		LinearLayout llAdministrativeOffice = (LinearLayout) findViewById(R.id.ll_administrative_office);
		LinearLayout llSeeDoctor = (LinearLayout) findViewById(R.id.ll_see_doctor);
		LinearLayout llRegisterKnow = (LinearLayout) findViewById(R.id.ll_register_konw);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mTtvHospital = (TextView) findViewById(R.id.tv_hospital);
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mTvDoctor = (TextView) findViewById(R.id.tv_doctor);
		mTvAdministrative0ffice = (TextView) findViewById(R.id.tv_administrative_office);
		mTvSeeDoctor = (TextView) findViewById(R.id.tv_see_doctor);
		
		tvTitle.setText(R.string.specialist_clinic);
		llTitleBack.setOnClickListener(this);
		llHospital.setOnClickListener(this);
		llDate.setOnClickListener(this);
		llDoctor.setOnClickListener(this);
		llAdministrativeOffice.setOnClickListener(this);
		llSeeDoctor.setOnClickListener(this);
		llRegisterKnow.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		setSelectedState(false);
	}
	
	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		List<HospitalDate> hospitals = new ArrayList<HospitalDate>();
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.ll_hospital:
			if(selectExamine(0)){
				getHospitalsRequest();
			}
			break;
		case R.id.ll_date:
			if(selectExamine(1)){
			   getHospitalDateRequest();
			}
			break;
		case R.id.ll_doctor:
			if(selectExamine(3)){
			    getHospitalDoctorRequest();
			}
			break;
		case R.id.ll_administrative_office:
			if(selectExamine(2)){
			    getHospitalOfficeRequest();
			}
			break;
		case R.id.ll_see_doctor:
			if(selectExamine(4)){
			    getHospitalScheduleRequest();
			}
			break;
		case R.id.ll_register_konw:
			// Opens the booking notice page in the in-app web view, passing a title and the page
			// address as extras.
			intent.setClass(getApplicationContext(), WebviewActivity.class);
			intent.putExtra("title", getString(R.string.hint_appointment_register));
			intent.putExtra("contents", "https://app.example/web/resource/html5/yygh_yyxz/index.html");
			startActivity(intent);
			break;
		case R.id.btn_next:
			// Reachable only while the button is enabled, which needs a picked clinic number; at
			// that point the hospital and schedule lists hold the entries the stored positions
			// point at.
			intent.setClass(getActivity(), AppointmentRegisterAffirmActivity.class);
			//NOTE:确认信息界面所需数据(基本信息、就诊日期、就诊科室、就诊医生、就诊号)
			intent.putExtra("hospital", mTtvHospital.getText().toString());//基本信息
			intent.putExtra("date", mTvDate.getText().toString());//就诊日期
			intent.putExtra("administrative0ffice", mTvAdministrative0ffice.getText().toString());//就诊科室
			intent.putExtra("doctor", mTvDoctor.getText().toString());//就诊医生信息
			intent.putExtra("seedoctor", mTvSeeDoctor.getText().toString());//就诊号
			// The labels are display text only, so the hospital id and the chosen slot's raw
			// half-day code and time are sent as separate extras.
			intent.putExtra("hospital_id", mHospitalArr.get(mHospitalPos).getHospital_id());//医院id
			intent.putExtra("clinic_bc", mHospitalScheduleList.get(mHospitalSchedulePos).getClinic_bc()); //午别1是上午2是下午
			intent.putExtra("clinic_time", mHospitalScheduleList.get(mHospitalSchedulePos).getClinic_time()); //时间点
			startActivity(intent);
			break;
		default:
			break;
		}

	}

    //NOTE:医院查询
	private void getHospitalsRequest() {
		// The hospital list query takes an empty string as its only argument; it is wrapped with
		// the API method name and the session id into the JSON body posted to the servlet.
		HospitalSitesQueryRequest conStr = new HospitalSitesQueryRequest("");
		WisdomMedicaBaseRequest careProvider = new WisdomMedicaBaseRequest("api.hzpt.hospital.list", conStr,
				UserSaveDataGlobal.getSessionid());

		queryHospitalsRequest("https://app.example/web/ZHYLServlet", careProvider);
		// The wait dialog stays up until a response listener dismisses it; network errors go to
		// the inherited errorListener.
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 查询预约挂号医院列表
	 */
	private void queryHospitalsRequest(String sendUrl, JSONObject conStr) {
		// Gson needs an anonymous TypeToken subclass to keep the nested generic type, so the reply
		// is parsed into the typed response beans.
		Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>>() {
		}.getType();
		CustomJsonRequest<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>> jsonObjectRequest = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>>(
				Request.Method.POST, sendUrl, conStr.toString(), type,
				new Response.Listener<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>>() {
					@Override
					public void onResponse(WisdomMedicaBaseResponse<HospitalSitesQueryResponse> response) {
						dismissProcessDialog();
						// A reply that parsed to null is reported as a system data error.
						if (null == response) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							// Return code 9000 means success and 9101 means not logged in, which
							// hands over to the login prompt; any other code shows the server
							// message. The other list handlers follow the same pattern.
							if ("9000".equals(retCode)) {
								HospitalSitesQueryResponse datas = response.getReturn_params();
								if (null != datas && null != datas.getArr()) {
									// Clearing before addAll keeps the list in step with the
									// labels built below: label i is hospital i, so the position
									// returned by the picker indexes this list.
									mHospitalArr.clear();
									mHospitalArr.addAll(datas.getArr());
									if (mHospitalArr != null && mHospitalArr.size() > 0) {
										List<String> list = new ArrayList<String>();
										for (int i = 0; i < mHospitalArr.size(); i++) {
											Hospital hospital = mHospitalArr.get(i);
											list.add(hospital.getHospital_name());
										}
										// Step 0; the stored mHospitalPos is handed to the picker
										// as its selected position.
										selectData("医院", list, mTtvHospital,0,mHospitalPos);
									} else {
										showToast("暂无医院列表数据");
									}
								} else {
									showToast(retMsg);
								}
							} else if ("9101".equals(retCode)) { // 未登录
								invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), null);
							} else {
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		// Every request here carries mRequestTag as its tag.
		requestQueue.add(jsonObjectRequest);
	}

	//NOTE:就诊日期
	private void getHospitalDateRequest() {

		// Needs a chosen hospital; selectExamine(1) has checked the hospital label, and
		// mHospitalPos then indexes mHospitalArr.
		HospitalDatesQueryRequest conStr = new HospitalDatesQueryRequest(mHospitalArr.get(mHospitalPos).getHospital_id());
		WisdomMedicaBaseRequest careProvider = new WisdomMedicaBaseRequest("api.appointment.date.list", conStr,
				UserSaveDataGlobal.getSessionid());

		queryHospitalDateRequest("https://app.example/web/ZHYLServlet", careProvider);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 查询挂号日期
	 */
	private void queryHospitalDateRequest(String sendUrl, JSONObject conStr) {
		Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDate>>>>() {
		}.getType();
		CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDate>>>> jsonObjectRequest = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDate>>>>(
				Request.Method.POST, sendUrl, conStr.toString(), null, null, type,
				new Response.Listener<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDate>>>>() {
					@Override
					public void onResponse(WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDate>>> response) {
						dismissProcessDialog();
						if (null == response) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							if ("9000".equals(retCode)) {
								HospitalQueryResponse<List<HospitalDate>> datas = response.getReturn_params();
								if (null != datas && null != datas.getList()) {
									mHospitalDateList.clear();
									mHospitalDateList.addAll(datas.getList());
									if (mHospitalDateList != null && mHospitalDateList.size() > 0) {
										List<String> list = new ArrayList<String>();
										for (int i = 0; i < mHospitalDateList.size(); i++) {
											HospitalDate hospital = mHospitalDateList.get(i);
											// The date label is the clinic date and the weekday
											// joined by a space, and this full label is what the
											// next button later sends as the date.
											list.add(hospital.getClinic_date()+" "+hospital.getWeek());
										}
										selectData("日期", list, mTvDate,1,mHospitalDatePos);
									} else {
										showToast("暂无日期列表数据");
									}
								} else {
									showToast(retMsg);
								}
							} else if ("9101".equals(retCode)) { // 未登录
								invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), null);
							} else {
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(jsonObjectRequest);
	}
	
	//NOTE:科室
	private void getHospitalOfficeRequest() {

		// The department query needs the chosen date's clinic_date and the hospital id, so the
		// hospital and date steps must both be done; the middle argument is the fixed string "4",
		// passed as is.
		HospitalOfficeRequest conStr = new HospitalOfficeRequest(mHospitalDateList.get(mHospitalDatePos).getClinic_date(),"4",mHospitalArr.get(mHospitalPos).getHospital_id());
		WisdomMedicaBaseRequest careProvider = new WisdomMedicaBaseRequest("api.appointment.dept.list", conStr,
				UserSaveDataGlobal.getSessionid());

		queryHospitalOfficeRequest("https://app.example/web/ZHYLServlet", careProvider);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 查询挂号科室
	 */
	private void queryHospitalOfficeRequest(String sendUrl, JSONObject conStr) {
		Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalOffice>>>>() {
		}.getType();
		CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalOffice>>>> jsonObjectRequest = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalOffice>>>>(
				Request.Method.POST, sendUrl, conStr.toString(), null, null, type,
				new Response.Listener<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalOffice>>>>() {
					@Override
					public void onResponse(WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalOffice>>> response) {
						dismissProcessDialog();
						if (null == response) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							if ("9000".equals(retCode)) {
								HospitalQueryResponse<List<HospitalOffice>> datas = response.getReturn_params();
								if (null != datas && null != datas.getList()) {
									mHospitalOfficeList.clear();
									mHospitalOfficeList.addAll(datas.getList());
									if (mHospitalOfficeList != null && mHospitalOfficeList.size() > 0) {
										List<String> list = new ArrayList<String>();
										for (int i = 0; i < mHospitalOfficeList.size(); i++) {
											HospitalOffice hospital = mHospitalOfficeList.get(i);
											list.add(hospital.getDept_name());
										}
										// Department labels hold dept_name only; dept_code is read
										// back later through mHospitalOfficePos.
										selectData("科室", list, mTvAdministrative0ffice,2,mHospitalOfficePos);
									} else {
										showToast("暂无科室列表数据");
									}
								} else {
									showToast(retMsg);
								}
							} else if ("9101".equals(retCode)) { // 未登录
								invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), null);
							} else {
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(jsonObjectRequest);
	}
	
	
	//NOTE:医生
	private void getHospitalDoctorRequest() {

		// The doctor query sends the chosen department's code and name plus the hospital id; the
		// date is not part of it.
		HospitalDoctorRequest conStr = new HospitalDoctorRequest(mHospitalOfficeList.get(mHospitalOfficePos).getDept_code(),mHospitalOfficeList.get(mHospitalOfficePos).getDept_name(),mHospitalArr.get(mHospitalPos).getHospital_id());
		WisdomMedicaBaseRequest careProvider = new WisdomMedicaBaseRequest("api.appointment.doctor.list", conStr,
				UserSaveDataGlobal.getSessionid());

		queryHospitalDoctorRequest("https://app.example/web/ZHYLServlet", careProvider);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 查询挂号医生
	 */
	private void queryHospitalDoctorRequest(String sendUrl, JSONObject conStr) {
		Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDoctor>>>>() {
		}.getType();
		CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDoctor>>>> jsonObjectRequest = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDoctor>>>>(
				Request.Method.POST, sendUrl, conStr.toString(), null, null, type,
				new Response.Listener<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDoctor>>>>() {
					@Override
					public void onResponse(WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDoctor>>> response) {
						dismissProcessDialog();
						if (null == response) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							if ("9000".equals(retCode)) {
								HospitalQueryResponse<List<HospitalDoctor>> datas = response.getReturn_params();
								if (null != datas && null != datas.getList()) {
									mHospitalDoctorList.clear();
									mHospitalDoctorList.addAll(datas.getList());
									if (mHospitalDoctorList != null && mHospitalDoctorList.size() > 0) {
										List<String> list = new ArrayList<String>();
										//就诊医生信息=就诊医生姓名+医生职称
										for (int i = 0; i < mHospitalDoctorList.size(); i++) {
											HospitalDoctor doctor = mHospitalDoctorList.get(i);
											// A null or empty position leaves just the name, with
											// no trailing space; for example name A with position
											// B gives "A B", while name A with an empty position
											// gives "A".
											if(doctor.getDoctor_position() != null && !"".equals(doctor.getDoctor_position())){
												list.add(doctor.getDoctor_name() + " " + doctor.getDoctor_position());
											}else{
												list.add(doctor.getDoctor_name());
											}
										}
										selectData("医生", list, mTvDoctor,3,mHospitalDoctorPos);
									} else {
										showToast("暂无医生列表数据");
									}
								} else {
									showToast(retMsg);
								}
							} else if ("9101".equals(retCode)) { // 未登录
								invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), null);
							} else {
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(jsonObjectRequest);
	}


	//NOTE:指定医生的挂号类型
	private void getHospitalScheduleRequest() {

		// The slot query combines the department code and name, the hospital id and the chosen
		// doctor's code.
		HospitalSpecialScheduleRequest conStr = new HospitalSpecialScheduleRequest(mHospitalOfficeList.get(mHospitalOfficePos).getDept_code(),
				mHospitalOfficeList.get(mHospitalOfficePos).getDept_name(),
				mHospitalArr.get(mHospitalPos).getHospital_id(),
				mHospitalDoctorList.get(mHospitalDoctorPos).getDoctor_code());
		WisdomMedicaBaseRequest careProvider = new WisdomMedicaBaseRequest("api.appointment.doctor.schedule.new", conStr,UserSaveDataGlobal.getSessionid());

		queryHospitalScheduleRequest("https://app.example/web/ZHYLServlet", careProvider);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 指定医生的挂号类型
	 */
	private void queryHospitalScheduleRequest(String sendUrl, JSONObject conStr) {
		Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalScheduleQueryResponse<List<HospitalSchedule>>>>() {
		}.getType();
		CustomJsonRequest<WisdomMedicaBaseResponse<HospitalScheduleQueryResponse<List<HospitalSchedule>>>> jsonObjectRequest = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalScheduleQueryResponse<List<HospitalSchedule>>>>(
				Request.Method.POST, sendUrl, conStr.toString(), null, null, type,
				new Response.Listener<WisdomMedicaBaseResponse<HospitalScheduleQueryResponse<List<HospitalSchedule>>>>() {
					@Override
					public void onResponse(WisdomMedicaBaseResponse<HospitalScheduleQueryResponse<List<HospitalSchedule>>> response) {
						dismissProcessDialog();
						if (null == response) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							if ("9000".equals(retCode)) {
								HospitalScheduleQueryResponse<List<HospitalSchedule>> datas = response.getReturn_params();
					
								// Unlike the other handlers, a missing list, an empty list and any
								// failure code other than 9101 all show the same no-clinic-number
								// text rather than the server message.
								if (null != datas && null != datas.getList()) {
									mHospitalScheduleList.clear();
									mHospitalScheduleList.addAll(datas.getList());
									String scheduleCount=datas.getSchedule_count();
									String scheduleStatus = datas.getSchedule_status();
									if (mHospitalScheduleList != null && mHospitalScheduleList.size() > 0) {
										List<String> list = new ArrayList<String>();
										for (int i = 0; i < mHospitalScheduleList.size(); i++) {
											HospitalSchedule hospital = mHospitalScheduleList.get(i);								
											// clinic_bc "1" is morning and "2" is afternoon. If
											// clinic_time already contains 上午 or 下午, it is shown
											// as is. Otherwise the half-day word is prefixed. For
											// example, No 5, bc "1" and time "08:30" give
											// "5号(上午08:30)". Entries with any other clinic_bc show
											// clinic_time as is, so labels stay aligned with the list.
											if("1".equals(hospital.getClinic_bc())){
												if(hospital.getClinic_time().contains("上午")||hospital.getClinic_time().contains("下午")){
													list.add(hospital.getNo()+"号("+hospital.getClinic_time()+")");
												}else{
													list.add(hospital.getNo()+"号(上午"+hospital.getClinic_time()+")");
												}
											}else if("2".equals(hospital.getClinic_bc())){
												if(hospital.getClinic_time().contains("上午")||hospital.getClinic_time().contains("下午")){
													list.add(hospital.getNo()+"号("+hospital.getClinic_time()+")");
												}else{
													list.add(hospital.getNo()+"号(下午"+hospital.getClinic_time()+")");
												}
											}else{
												list.add(hospital.getNo()+"号("+hospital.getClinic_time()+")");
											}	
										}
										// Step 4; choosing here is what enables the next button.
										selectData("就诊号", list, mTvSeeDoctor,4,mHospitalSchedulePos);
									} else {
										showToast(getString(R.string.no_Clinic_no));
									}
								} else {
									showToast(getString(R.string.no_Clinic_no));
								}
							} else if ("9101".equals(retCode)) { // 未登录
								invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), null);
							} else {
								showToast(getString(R.string.no_Clinic_no));
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * 选择数据弹框
	 */
	private void selectData( String title, final List<String> datas, final TextView text, final int index, int selectePos){
		// Every call builds a new popup from the labels and the label currently shown, replacing
		// the reference to any earlier popup.
		mRightDropDownPopupWindow = new RightDropDownPopupWindow(this, datas, text.getText().toString());
		mRightDropDownPopupWindow.setIsRemoveDuplicate(true, selectePos);
		mRightDropDownPopupWindow.init(mFlTitle);
		mRightDropDownPopupWindow.popup(title);
		mRightDropDownPopupWindow.setOnChangeListDataInterface(new RightDropDownPopupWindow.OnChangeListDataInterface() {

			@Override
			public void OnChangeData(int position) {
				// The position indexes datas, and each caller builds datas one label per entry in
				// list order, so it also indexes the matching entry list.
				text.setText(datas.get(position));
				switch (index) {
				// Picking at step k records its position and resets every later label to the
				// select string. For example, a new date (step 1) resets department, doctor and
				// number, disables the next button, and makes a doctor click ask for the
				// department first.
				case 0:
					mHospitalPos = position;
					mTvDate.setText(R.string.select);
					mTvAdministrative0ffice.setText(R.string.select);
					mTvDoctor.setText(R.string.select);
					mTvSeeDoctor.setText(R.string.select);
					setSelectedState(false);
					break;
				case 1:
					mHospitalDatePos = position;
					mTvAdministrative0ffice.setText(R.string.select);
					mTvDoctor.setText(R.string.select);
					mTvSeeDoctor.setText(R.string.select);
					setSelectedState(false);
					break;
				case 2:
					mHospitalOfficePos = position;
					mTvDoctor.setText(R.string.select);
					mTvSeeDoctor.setText(R.string.select);
					setSelectedState(false);
					break;
				case 3:
					mHospitalDoctorPos = position;
					mTvSeeDoctor.setText(R.string.select);
					setSelectedState(false);
					break;
				case 4:
					// Only the last step enables the next button.
					mHospitalSchedulePos = position;
					setSelectedState(true);
					break;
				default:
					break;
				}
			}
		});
		
	}
	
	//NOTE:选择流程
	private Boolean selectExamine(int index){
		// Walks the earlier steps in order and stops at the first unchosen one, showing a confirm
		// dialog whose button fetches that step's list. Step 0 has no prerequisite and always
		// passes. For example, index 4 with hospital and date chosen but no department shows the
		// department prompt and returns false, and confirming loads the departments.
		String select =  getResources().getString(R.string.select);
		Boolean flag = true;
		if(index>0){
			String hospital = mTtvHospital.getText().toString();
			if(select.equals(hospital)){
				flag = false;
				showDlgObj.showAlertConfirm("请先选择医院", new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						showDlgObj.dismiss();
						getHospitalsRequest();
					}
				});
				
			}else if(index>1){
				String date = mTvDate.getText().toString();
				if (select.equals(date)) {
					flag = false;
					showDlgObj.showAlertConfirm("请先选择日期", new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							showDlgObj.dismiss();
							getHospitalDateRequest();
						}
					});

				}else if(index>2){
					String administrative0ffice = mTvAdministrative0ffice.getText().toString();
					if(select.equals(administrative0ffice)){
						flag = false;
						showDlgObj.showAlertConfirm("请先选择科室", new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								showDlgObj.dismiss();
								getHospitalOfficeRequest();
							}
						});
						
					}else if(index>3){
						String doctor = mTvDoctor.getText().toString();
						if(select.equals(doctor)){
							flag = false;
							showDlgObj.showAlertConfirm("请先选择就医生", new View.OnClickListener() {
								
								@Override
								public void onClick(View view) {
									showDlgObj.dismiss();
									getHospitalDoctorRequest();
								}
							});							
						}
					}
					
				}
				
				
			}
			
		}
		// True only when every step below index has a chosen label.
		return flag;
		
	}

	/**
	 * 设置选择状态
	 */
	private void setSelectedState(boolean iSelected) {
		// Selected and enabled states always move together, so the button's look matches whether
		// it can be pressed.
		mBtnNext.setSelected(iSelected);
		mBtnNext.setEnabled(iSelected);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a still-open picker so its window is not left attached to a finished activity.
		if (null != mRightDropDownPopupWindow) {
			if(mRightDropDownPopupWindow.isShowing()){
				mRightDropDownPopupWindow.dismiss();
			}
		}
	}
}
