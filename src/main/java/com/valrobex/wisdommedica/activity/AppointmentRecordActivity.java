/*
 * Shows a list of registration records. The list is first taken from a serialized list in the
 * launching intent, then fetched again from the server on each later resume. The activity and its
 * adapter share one ArrayList, mRegisterRecordList, so a refresh clears and refills that list and
 * then notifies the adapter. Tapping a row sends a detail request for that record's id, and a
 * successful reply opens AppointmentVoucherActivity with the record in a bundle. Both requests
 * post JSON to the same servlet URL, treat "9000" as success and "9101" as not logged in, and show
 * the server message for any other code.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.wisdommedica.bean.RegisterRecord;
import com.valrobex.wisdommedica.bean.RegisterRecordComment;
import com.valrobex.wisdommedica.request.RegisterRecordDetailQueryRequest;
import com.valrobex.wisdommedica.request.RegisterRecordQueryRequest;
import com.valrobex.wisdommedica.request.WisdomMedicaBaseRequest;
import com.valrobex.wisdommedica.response.RegisterRecordDetailQueryResponse;
import com.valrobex.wisdommedica.response.RegisterRecordQueryResponse;
import com.valrobex.wisdommedica.response.WisdomMedicaBaseResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 预约挂号-- 挂号记录
 */
public class AppointmentRecordActivity extends BaseActivity {
	
	private ListView mListAppointmentRecord;
	//挂号状态文字
	private ArrayList<String> mImageText = new ArrayList<String>();
	private AppointmentRecordAdapter mRecordAdapter;
	//就诊记录-- 挂号记录
	private ArrayList<RegisterRecord> mRegisterRecordList = new ArrayList<RegisterRecord>();
	/**
	 * Stays true until the first onResume. That first resume shows the list passed in the intent,
	 * and only later resumes query the server.
	 */
	private boolean mIsFirst = true;
	private TextView mTvNoRegisterRecordData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_record);
		Intent intent = getIntent();
		// The "bundle" and "recordList" keys must match what AppointmentRegisterActivity puts in.
		// The entries are copied into the existing field instead of replacing it, so the adapter
		// created later in initList holds this same list object.
		if(intent != null){
			Bundle bundle = intent.getBundleExtra("bundle");
			if(bundle != null){
				mRegisterRecordList.clear();
				mRegisterRecordList.addAll((ArrayList<RegisterRecord>)bundle.getSerializable("recordList"));
			}
		}
		// init must run before initList, and both must run before onResume. onResume uses
		// mTvNoRegisterRecordData, mListAppointmentRecord and mRecordAdapter, which are only
		// assigned here.
		init();
		initList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A return to this screen, for example from the voucher screen, triggers a fresh list
		// query. The first resume only displays the data already in memory.
		if(!mIsFirst){
			getHospitalDateRequest();
		}else{
			mIsFirst = false;
			mListAppointmentRecord.setVisibility(View.VISIBLE);
			mTvNoRegisterRecordData.setVisibility(View.GONE);
			// setDatas receives the list the adapter already holds, so this step only forces a
			// redraw.
			mRecordAdapter.setDatas(mRegisterRecordList);
			mRecordAdapter.notifyDataSetChanged();
		}
	}

	public void init(){
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        tvTitle.setText(getString(R.string.appointment_record));
        llTitleBack.setOnClickListener(this);
        mTvNoRegisterRecordData = (TextView) findViewById(R.id.tv_no_register_record_data);
	}
	
	private void initList(){
		// Fills mImageText from the register-state string array, adding to what is already there.
		mImageText.addAll(Arrays.asList(getResources().getStringArray(R.array.appointment_register_record_state)));
		mListAppointmentRecord = (ListView) findViewById(R.id.list_appointment_record);
		// The adapter gets the field's reference rather than a copy, so the row positions in the
		// adapter and in mRegisterRecordList always line up.
		mRecordAdapter = new AppointmentRecordAdapter(this, mRegisterRecordList);
		mListAppointmentRecord.setAdapter(mRecordAdapter);
		mListAppointmentRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes straight into the shared list, and that record's id becomes
				// the detail query key.
				getRecordDetailRequest(mRegisterRecordList.get(position).getId());
			}
		});
	}
	
	private class AppointmentRecordAdapter extends BaseAdapter{
		
		private LayoutInflater mLayoutInflater;
		private ArrayList<RegisterRecord> mRegisterRecordDatas = new ArrayList<RegisterRecord>();

		public AppointmentRecordAdapter(Context context,ArrayList<RegisterRecord> datas){
			mLayoutInflater = LayoutInflater.from(context);
			// Keeps the caller's list reference, so changes made to mRegisterRecordList appear
			// after notifyDataSetChanged.
			mRegisterRecordDatas = datas;
		}

		public void setDatas(ArrayList<RegisterRecord> datas){
			mRegisterRecordDatas = datas;
		}

		@Override
		public int getCount() {
			return mRegisterRecordDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mRegisterRecordDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id. Records carry no stable numeric id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// On a recycled row, the views are looked up once and cached in a ViewHolder stored as
			// the view's tag. Reused rows read the holder back instead of calling findViewById
			// again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.listitem_appointment_record, null);
				viewHolder.tvSectionOffice = (TextView)convertView.findViewById(R.id.tv_section_office);
				viewHolder.tvDate = (TextView)convertView.findViewById(R.id.tv_date);
				viewHolder.tvHospital = (TextView)convertView.findViewById(R.id.tv_hospital);
				viewHolder.tvState = (TextView)convertView.findViewById(R.id.tv_state);
				viewHolder.rlStateBg = (RelativeLayout)convertView.findViewById(R.id.rl_state_bg);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			RegisterRecord registerRecord = mRegisterRecordDatas.get(position);
			viewHolder.tvSectionOffice.setText(registerRecord.getDept_name());// 预约科室名称
			viewHolder.tvDate.setText(registerRecord.getClinic_date());// 预约日期
			viewHolder.tvHospital.setText(registerRecord.getHospital_name());// 预约医院
			viewHolder.tvState.setText(registerRecord.getAppt_flag()); // 预约标记
			// The status background depends on an exact string match. "已预约" (booked) and "已就诊"
			// (visited) each get their own drawable, and any other flag, null included, gets
			// bg_other_condition.
			if("已预约".equals(registerRecord.getAppt_flag())){
				viewHolder.rlStateBg.setBackgroundResource(R.drawable.bg_register_condition);
			}else if("已就诊".equals(registerRecord.getAppt_flag())){
				viewHolder.rlStateBg.setBackgroundResource(R.drawable.bg_see_doctor_condition);
			}else{
				viewHolder.rlStateBg.setBackgroundResource(R.drawable.bg_other_condition);
			}
			return convertView;
		}
	}
	
	/**
	 * Caches the five views of one list row so getView can refill a recycled row without looking
	 * them up again.
	 */
	private class ViewHolder{
		TextView tvSectionOffice;
		TextView tvDate;
		TextView tvHospital;
		TextView tvState;
		RelativeLayout rlStateBg;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		// Only the title back button is handled here; row taps go through the list's item
		// listener.
		switch(v.getId()){
		case R.id.ll_title_back:
			finish();
			break;
		}
	}
	
	/**
	 * Queries the full record list with the "api.record.list" action, three empty filter strings
	 * and the current session id. The session id is read on every call, so a retry after login
	 * sends the new one.
	 */
	private void getHospitalDateRequest() {
		RegisterRecordQueryRequest registerRecordQueryRequest = new RegisterRecordQueryRequest("","","");
		WisdomMedicaBaseRequest baseRequest = new WisdomMedicaBaseRequest("api.record.list", registerRecordQueryRequest, UserSaveDataGlobal.getSessionid());
		queryHospitalDateRequest("https://app.citizencard.example/web_hzsmk/ZHYLServlet", baseRequest);
		// The dialog is shown after the request is queued. Volley delivers the response on the
		// main thread, so onResponse cannot dismiss the dialog before this call returns.
		showProcessDialog(getString(R.string.wait));     
	}	

	private void queryHospitalDateRequest(String url, JSONObject params) {

		// The anonymous TypeToken subclass keeps the full nested generic type at runtime, which
		// the JSON request needs to build the typed response.
		final Type type = new TypeToken<WisdomMedicaBaseResponse<RegisterRecordQueryResponse<List<RegisterRecord>>>>() {
		}.getType();

		CustomJsonRequest<WisdomMedicaBaseResponse<RegisterRecordQueryResponse<List<RegisterRecord>>>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<RegisterRecordQueryResponse<List<RegisterRecord>>>>(
				Request.Method.POST, url, params.toString(), null, null, type,
				new Response.Listener<WisdomMedicaBaseResponse<RegisterRecordQueryResponse<List<RegisterRecord>>>>() {

					@Override
					public void onResponse(WisdomMedicaBaseResponse<RegisterRecordQueryResponse<List<RegisterRecord>>> response) {
						// The dialog is dismissed before any branch runs, so every outcome,
						// including a null response, closes it.
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
							return;
						}

						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						if ("9000".equals(retCode)) {
							RegisterRecordQueryResponse<List<RegisterRecord>> datas = response.getReturn_params();
							// A missing payload or a missing list switches the screen to the
							// empty-state text and leaves the current list untouched.
							if(datas==null||datas.getList()==null){
								showToast("暂无挂号记录数据");
								mListAppointmentRecord.setVisibility(View.GONE);
								mTvNoRegisterRecordData.setVisibility(View.VISIBLE);
								return;
							}
							// The list is refilled in place rather than reassigned, so the adapter
							// keeps seeing the same object. A server list with zero entries
							// reaches the else branch and shows the empty state.
							mRegisterRecordList.clear();
							mRegisterRecordList.addAll(datas.getList());
							if(mRegisterRecordList != null && mRegisterRecordList.size() > 0){
								mListAppointmentRecord.setVisibility(View.VISIBLE);
								mTvNoRegisterRecordData.setVisibility(View.GONE);
								mRecordAdapter.setDatas(mRegisterRecordList);
								mRecordAdapter.notifyDataSetChanged();
							}else{
								showToast("暂无挂号记录数据");
								mListAppointmentRecord.setVisibility(View.GONE);
								mTvNoRegisterRecordData.setVisibility(View.VISIBLE);
							}
						} else if("9101".equals(retCode)){            //未登录，跳转到登录---->登录成功后再请求一次接口
							// After a successful login, the callback runs getHospitalDateRequest
							// again, so the list loads without a second tap.
							invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), new SessionChange() {
								
								@Override
								public void onSessionChange() {
									getHospitalDateRequest();
								}
							});
						} else {
							showToast(retMsg);
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}
	
	/**
	 * Asks for one record's details with the "api.record.details" action, using the id of the
	 * tapped row.
	 */
	private void getRecordDetailRequest(String id) {
		RegisterRecordDetailQueryRequest queryRequest = new RegisterRecordDetailQueryRequest(id);
		WisdomMedicaBaseRequest baseRequest = new WisdomMedicaBaseRequest("api.record.details", queryRequest, UserSaveDataGlobal.getSessionid());
		queryRecordDetailRequest("https://app.citizencard.example/web_hzsmk/ZHYLServlet", baseRequest);
		showProcessDialog(getString(R.string.wait));
	}

	private void queryRecordDetailRequest(String url, JSONObject params) {

		final Type type = new TypeToken<WisdomMedicaBaseResponse<RegisterRecordDetailQueryResponse<RegisterRecord,RegisterRecordComment>>>() {
		}.getType();

		CustomJsonRequest<WisdomMedicaBaseResponse<RegisterRecordDetailQueryResponse<RegisterRecord,RegisterRecordComment>>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<RegisterRecordDetailQueryResponse<RegisterRecord,RegisterRecordComment>>>(
				Request.Method.POST, url, params.toString(), null, null, type,
				new Response.Listener<WisdomMedicaBaseResponse<RegisterRecordDetailQueryResponse<RegisterRecord,RegisterRecordComment>>>() {

					@Override
					public void onResponse(WisdomMedicaBaseResponse<RegisterRecordDetailQueryResponse<RegisterRecord,RegisterRecordComment>> response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
							return;
						}

						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						if ("9000".equals(retCode)) {
							RegisterRecordDetailQueryResponse<RegisterRecord,RegisterRecordComment> registerRecordDetailBean = response.getReturn_params();
							// A null payload falls back to the server message. A payload without
							// record details gets a fixed "no detail data" toast instead.
							if (registerRecordDetailBean != null) {
								RegisterRecord registerRecord = registerRecordDetailBean.getRecord_details();
								RegisterRecordComment comment = registerRecordDetailBean.getComment();
								if(registerRecord != null){
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putSerializable("registerDetail", registerRecord);
									intent.putExtra("bundle", bundle);
									// The id extra comes from the detail response, not from the
									// tapped row.
									intent.putExtra("id", registerRecordDetailBean.getId());
									intent.setClass(getActivity(),AppointmentVoucherActivity.class);
									startActivity(intent);
								}else{
									showToast("暂无挂号记录详情数据");
								}
							}else{
								showToast(retMsg);
							}
						}else if("9101".equals(retCode)){            //未登录，跳转到登录
							// The login prompt gets no session callback, so unlike the list query,
							// this request is not retried after login.
							invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), null);
						} else {
							showToast(retMsg);
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}
	
}
