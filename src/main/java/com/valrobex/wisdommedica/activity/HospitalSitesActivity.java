/*
 * Shows a list of hospital names fetched from a remote service and opens a profile screen for the
 * tapped one. onCreate builds the title bar and an empty list, then posts one request with a blank
 * keyword while a progress dialog is shown. The Volley listener keeps the returned Hospital
 * records in mHospitalSiteList2 and copies their names into mHospitalSiteList, which the adapter
 * displays. Item clicks read the id and name from mHospitalSiteList2 at the tapped position, so
 * both lists must stay in the same order. Failures show a toast and, in most cases, close the
 * screen.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.LogUtil;
import com.valrobex.wisdommedica.adapter.HospitalSiteAdapter;
import com.valrobex.wisdommedica.bean.Hospital;
import com.valrobex.wisdommedica.request.HospitalSitesQueryRequest;
import com.valrobex.wisdommedica.request.WisdomMedicaBaseRequest;
import com.valrobex.wisdommedica.response.HospitalSitesQueryResponse;
import com.valrobex.wisdommedica.response.WisdomMedicaBaseResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HospitalSitesActivity extends BaseActivity {
	/**
	 * Names shown by the adapter, index for index with mHospitalSiteList2.
	 */
	private List<String> mHospitalSiteList;
	/**
	 * Full records from the last accepted response, assigned only when the reply carries code
	 * "9000".
	 */
	private List<Hospital> mHospitalSiteList2;
	private HospitalSiteAdapter mHospitalSiteAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_sites);

		// init must run first because the response handler fills the list and adapter created
		// there.
		init();
		getHospitalSitesRequestData();
	}

	public void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);

		tvTitle.setText(R.string.hospital_sites);
		llTitleBack.setOnClickListener(this);

		ListView lvHospitalSite = (ListView) findViewById(R.id.lv_hospital_site);
		mHospitalSiteList = new ArrayList<String>();
		// addData refreshes the screen by changing mHospitalSiteList and then notifying this
		// adapter.
		mHospitalSiteAdapter = new HospitalSiteAdapter(getActivity(), mHospitalSiteList);
		lvHospitalSite.setAdapter(mHospitalSiteAdapter);
		lvHospitalSite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), HospitalProfileActivity.class);
				// Appending "" turns the id into a String, so both extras reach
				// HospitalProfileActivity as strings, e.g. id 12 becomes "12".
				intent.putExtra("hospitalId", mHospitalSiteList2.get(position).getHospital_id()+"");
                intent.putExtra("hospitalName", mHospitalSiteList2.get(position).getHospital_name());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		}
	}

	@Override
	protected Activity getActivity() {
		return HospitalSitesActivity.this;
	}

	private void getHospitalSitesRequestData() {
		String api_name = "api.hzpt.hospital.list";
		// The blank keyword is sent as the query parameter, so no search text goes with the
		// request.
		String keywords = "";

		HospitalSitesQueryRequest param = new HospitalSitesQueryRequest(keywords);
		WisdomMedicaBaseRequest request = new WisdomMedicaBaseRequest(api_name, param);
		LogUtil.d("WisdomMedicaBaseRequest-json=" + request.toString());

		// The request is only queued here and Volley delivers its result on the main thread later,
		// so the dialog shown on the next line is already up when a listener dismisses it.
		hospitalSitesRequest("https://mobapp.medical-portal.example/service/ZHYLServlet", request);
		showProcessDialog(getString(R.string.wait));
	}
	
	private void hospitalSitesRequest(String url, JSONObject jsonObject) {
		// The TypeToken keeps the full generic type, so the parser can build the nested
		// HospitalSitesQueryResponse, which a plain erased Class could not describe.
		Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>>() {}.getType();
		final CustomJsonRequest<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>>(Request.Method.POST, url,
				jsonObject.toString(), type,
				new Response.Listener<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>>() {
					@Override
					public void onResponse(WisdomMedicaBaseResponse<HospitalSitesQueryResponse> response) {
						// The dialog is dismissed before any branch, so every outcome clears it.
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
							finish();
							return;
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();

							// The literal comes first, so a null retCode falls into the else
							// branch instead of throwing.
							if ("9000".equals(retCode)) {
								mHospitalSiteList2 = response.getReturn_params().getArr();
								addData(mHospitalSiteList2);
							} else {
								showToast(retMsg);
								finish();
								return;
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dismissProcessDialog();
						dismissShowDialog();
						// networkResponse exists only when the server actually replied, so errors
						// without an HTTP reply skip this block.
						NetworkResponse response = volleyError.networkResponse;
						if (response != null) {
							try {
								new String(response.data, HttpHeaderParser.parseCharset(response.headers));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						// Errors are sorted by matching their class name in toString; the first
						// match wins, checked in this order: no connection, server error, timeout,
						// bad padding, then everything else.
						if (volleyError != null && volleyError.toString().contains("com.android.volley.NoConnectionError")) {
							showToast(getActivity(), getActivity().getString(R.string.network_unstable) , Toast.LENGTH_SHORT);
							getActivity().finish();
						}else if (volleyError != null && volleyError.toString().contains("com.android.volley.ServerError")){
							showToast(getActivity(), getActivity().getString(R.string.service_temporarily_unavailable) , Toast.LENGTH_SHORT);
							getActivity().finish();
						}else if (volleyError != null && volleyError.toString().contains("com.android.volley.TimeoutError")){
							showToast(getActivity(), getActivity().getString(R.string.connection_time_out) , Toast.LENGTH_SHORT);
							getActivity().finish();
						} else if(volleyError != null && volleyError.toString().contains("javax.crypto.BadPaddingException")){
							// Unlike the other branches, a decryption failure only shows a toast
							// and leaves the screen open.
							showToast(getActivity().getString(R.string.decrypt_error));
						}else {
							showToast(getActivity(), getActivity().getString(R.string.connection_error) , Toast.LENGTH_SHORT);
							getActivity().finish();
						}
					}
				}, mRequestTag);
		requestQueue.add(request);
	}

	private void addData(List<Hospital> data) {
		// An empty result changes nothing, e.g. a zero-length arr keeps any names already shown
		// and skips the notify.
		if (data.size() != 0) {
			mHospitalSiteList.clear();
			for (Hospital hospital: data) {
				mHospitalSiteList.add(hospital.getHospital_name());
			}
			mHospitalSiteAdapter.notifyDataSetChanged();
		}
	}
}
