/*
 * Displays one registration record and lets the user cancel it while it is still booked. The
 * RegisterRecord arrives as a Serializable inside the "bundle" extra, and the record id arrives as
 * a separate "id" string. init fills each field, substituting a no-data string for missing values.
 * It then chooses the state background and the cancel button visibility from the appointment flag.
 * Cancelling asks for confirmation, then posts an "api.record.cancel" request through the shared
 * queue. When both the outer and inner return codes report success, the screen switches to the
 * cancelled state in place.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.wisdommedica.bean.RegisterRecord;
import com.valrobex.wisdommedica.request.RegisterRecordDetailQueryRequest;
import com.valrobex.wisdommedica.request.WisdomMedicaBaseRequest;
import com.valrobex.wisdommedica.response.HospitalQueryResponse;
import com.valrobex.wisdommedica.response.WisdomMedicaBaseResponse;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class AppointmentVoucherActivity extends BaseActivity {
	private TextView mTvDoctorName;
	private TextView mTvReservationDoctor;
	private RelativeLayout mRlStateBg;
	private TextView mTvState;
	private LinearLayout mLlGetCardNoPw;
	private Button mBtnCancelReservation;
	/**
	 * Stays null when the bundle or its "registerDetail" entry is missing; init then leaves most
	 * fields at their layout defaults.
	 */
	private RegisterRecord mRegisterRecord;
	/**
	 * Identifies the record in the cancel request; it comes from its own extra, not from
	 * mRegisterRecord.
	 */
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_voucher);
		
		Intent intent = getIntent();
        // Both extras are optional, and init runs even when neither was supplied.
        if(intent!=null){
            Bundle bundle = intent.getBundleExtra("bundle");
            if(bundle!=null){
            	mRegisterRecord = (RegisterRecord) bundle.getSerializable("registerDetail");
            }
            mId = intent.getStringExtra("id");
        }
		init();
	}

	public void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		tvTitle.setText(getString(R.string.reservation_voucher));
		llTitleBack.setOnClickListener(this);

		TextView tvHospital = (TextView) findViewById(R.id.tv_hospital);
		TextView tvReservationDepartment = (TextView) findViewById(R.id.tv_reservation_department);
		mTvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
		mTvReservationDoctor = (TextView) findViewById(R.id.tv_reservation_doctor);
		TextView tvDate = (TextView) findViewById(R.id.tv_date);
		TextView tvSeeDoctor = (TextView) findViewById(R.id.tv_see_doctor);
		mRlStateBg = (RelativeLayout) findViewById(R.id.rl_state_bg);
		mTvState = (TextView) findViewById(R.id.tv_state);
		TextView tvName = (TextView) findViewById(R.id.tv_name);
		TextView tvIdCardNumber = (TextView) findViewById(R.id.tv_id_card_number);
		TextView tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
		TextView tvGetCardNoPw = (TextView) findViewById(R.id.tv_get_card_no_pw);
		mLlGetCardNoPw = (LinearLayout) findViewById(R.id.ll_get_card_no_pw);
		mLlGetCardNoPw.setOnClickListener(this);
		mBtnCancelReservation = (Button)findViewById(R.id.btn_cancel_reservation);
		// Only a record flagged "已预约" (booked) shows the cancel button. Any other flag, or no
		// record at all, makes it INVISIBLE, so it keeps its layout space. The selected state of
		// the code row is always the opposite of the button's visibility.
		if(mRegisterRecord != null && "已预约".equals(mRegisterRecord.getAppt_flag())){
			mBtnCancelReservation.setVisibility(View.VISIBLE);
			mBtnCancelReservation.setOnClickListener(this);
			mLlGetCardNoPw.setSelected(false);
		}else{
			mBtnCancelReservation.setVisibility(View.INVISIBLE);
			mLlGetCardNoPw.setSelected(true);
		}
		
		// A doctor name of "普通" (ordinary) hides both the doctor label and its value; a null
		// record leaves them visible.
		if(mRegisterRecord != null && "普通".equals(mRegisterRecord.getDoctor_name())){
			mTvDoctorName.setVisibility(View.GONE);
			mTvReservationDoctor.setVisibility(View.GONE);
		}else{
			mTvDoctorName.setVisibility(View.VISIBLE);
			mTvReservationDoctor.setVisibility(View.VISIBLE);
		}
		
		if(mRegisterRecord != null){
			// Each text falls back to doctor_no_data when the record's value is null or empty.
			if(mRegisterRecord.getHospital_name()!= null
					&& !"".equals(mRegisterRecord.getHospital_name())){
				tvHospital.setText(mRegisterRecord.getHospital_name());
			}else{
				tvHospital.setText(getString(R.string.doctor_no_data));
			}
			if(mRegisterRecord.getDept_name()!= null
					&& !"".equals(mRegisterRecord.getDept_name())){
				tvReservationDepartment.setText(mRegisterRecord.getDept_name());
			}else{
				tvReservationDepartment.setText(getString(R.string.doctor_no_data));
			}
			if(mRegisterRecord.getDoctor_name()!= null
					&& !"".equals(mRegisterRecord.getDoctor_name())){
				mTvDoctorName.setText(mRegisterRecord.getDoctor_name());
			}else{
				mTvDoctorName.setText(getString(R.string.doctor_no_data));
			}
			
			// The weekday is set only when a clinic date exists, so a Monday clinic date renders
			// as the date, then "(星期一)", then time_desc.
			String date = "" ;
			String week = "";
			if(mRegisterRecord.getClinic_date()!= null
					&& !"".equals(mRegisterRecord.getClinic_date())){
				date = mRegisterRecord.getClinic_date();
				week = "(" + dateToWeek(mRegisterRecord.getClinic_date()) +")";
			}
			String time = "";
			if(mRegisterRecord.getTime_desc()!= null
					&& !"".equals(mRegisterRecord.getTime_desc())){
				time = mRegisterRecord.getTime_desc();
			}

			// The no-data text is used only when date, weekday and time are all empty; otherwise
			// the parts are joined with no separator.
			if("".equals(date) && "".equals(week) && "".equals(time)){
				tvDate.setText(getString(R.string.doctor_no_data));
			}else{
				tvDate.setText(date + week + time);
			}
			// A clinic number gets the "号" suffix and the clinic time is wrapped in parentheses,
			// so "12" with time T gives "12号(T)".
			String no = "";
			if(mRegisterRecord.getClinic_no()!= null
					&& !"".equals(mRegisterRecord.getClinic_no())){
				no = mRegisterRecord.getClinic_no() + "号";
			}
			String timeC = "";
			if(mRegisterRecord.getClinic_time()!= null
					&& !"".equals(mRegisterRecord.getClinic_time())){
				timeC = "(" + mRegisterRecord.getClinic_time() +")";
			}
			
			if("".equals(no) && "".equals(timeC)){
				tvSeeDoctor.setText(getString(R.string.doctor_no_data));
			}else{
				tvSeeDoctor.setText(no + timeC);
			}
			
			// These four fields are set without a no-data fallback; the ID and phone numbers are
			// masked before display.
			tvName.setText(mRegisterRecord.getName());
			tvIdCardNumber.setText(StringUtil.hiddenIdCardNum(mRegisterRecord.getId_card()));
			tvPhoneNumber.setText(StringUtil.hiddenPhoneNum(mRegisterRecord.getPhone()));
			tvGetCardNoPw.setText(mRegisterRecord.getNo_pass_word());
			mTvState.setText(mRegisterRecord.getAppt_flag());
			// Booked and visited ("已就诊") records each get their own background. Every other flag
			// shares bg_other_condition, which is also what a successful cancel switches to.
			if ("已预约".equals(mRegisterRecord.getAppt_flag())) {
				mRlStateBg.setBackgroundResource(R.drawable.bg_register_condition);
			} else if ("已就诊".equals(mRegisterRecord.getAppt_flag())) {
				mRlStateBg.setBackgroundResource(R.drawable.bg_see_doctor_condition);
			}else {
				mRlStateBg.setBackgroundResource(R.drawable.bg_other_condition);
			}
		}
		
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		// Only the back and cancel buttons are handled here; unlike the confirm screen, no
		// base-class onClick runs first.
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_cancel_reservation:
			// The cancel call is sent only from the dialog's confirm button, and the dialog is
			// dismissed before the request starts.
			showAlertConfirm(getString(R.string.cancel_reservation_comfirm),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissShowDialog();
							getRecordDetailRequest();
						}
					});
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the cancel call: a RegisterRecordDetailQueryRequest carrying mId, wrapped with
	 * "api.record.cancel" and the session id.
	 */
	private void getRecordDetailRequest() {
		RegisterRecordDetailQueryRequest params = new RegisterRecordDetailQueryRequest(mId);

		WisdomMedicaBaseRequest hospitalDateRequest = 
				new WisdomMedicaBaseRequest("api.record.cancel", params, 
						UserSaveDataGlobal.getSessionid());

		queryRecordDetailRequest("https://mobapp.example/web_app/ZHYLServlet",
				hospitalDateRequest);
		showProcessDialog(getString(R.string.wait));
	}

	private void queryRecordDetailRequest(String url,
			JSONObject jsonObject) {
		// The cancel outcome is read from the inner ret_code and ret_info of a
		// HospitalQueryResponse.
		Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalQueryResponse>>() {
		}.getType();

		CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse>>(
				Request.Method.POST,
				url,
				jsonObject.toString(),
				null,
				null,
				type,
				new Response.Listener<WisdomMedicaBaseResponse<HospitalQueryResponse>>() {
					@Override
					public void onResponse(
							WisdomMedicaBaseResponse<HospitalQueryResponse> response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
							return;
						}
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						// There are two layers of result. The outer retCode "9000" means the
						// server handled the call, and the inner ret_code "0" means the record was
						// cancelled. Only then does the screen switch to "已取消", the neutral
						// background, the hidden button and the selected code row, matching what
						// init shows for a non-booked record.
						if ("9000".equals(retCode)) {
							HospitalQueryResponse datas = response
									.getReturn_params();
							if (datas != null) {
								if("0".equals(datas.getRet_code())){
									showToast(retMsg);
									mTvState.setText("已取消");
									mRlStateBg.setBackgroundResource(R.drawable.bg_other_condition);
									mBtnCancelReservation.setVisibility(View.INVISIBLE);
									mLlGetCardNoPw.setSelected(true);
								}else{
									// Any other inner result shows the code and info joined
									// directly, so code "1" with info "X" shows "1X".
									showToast(datas.getRet_code() + datas.getRet_info());
								}								
						
							} else {
								showToast(retMsg);
							}
						} else if ("9101"
								.equals(retCode)) {
							// "9101" opens the wisdom-medical login prompt instead of showing a
							// message.
							invokeWisdomMedLogin(
									getString(R.string.wisdom_medical_login_tips),
									null);
						} else {
							showToast(retMsg);
						}
					}
				}, errorListener, mRequestTag);

		requestQueue.add(request);
	}
	
	/**
	 * Parses a yyyy-MM-dd string and maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is
	 * Saturday, to its Chinese weekday name.
	 */
	private String dateToWeek(String pTime) {
		String Week = "";
		SimpleDateFormat formatX = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();

		try {
			c.setTime(formatX.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// DAY_OF_WEEK is always between 1 and 7, so exactly one check appends a name; for example,
		// 2 yields "星期一".
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "星期日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "星期一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "星期二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "星期三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "星期四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "星期五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "星期六";
		}

		return Week;
	}
}
