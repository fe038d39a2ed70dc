/*
 * Lets the user pick a work unit from a server list for the organisation code passed in the "ghbm"
 * extra, filtered by the search box text. onCreate sets up the views and the adapter, then either
 * closes when the code is blank or sends the first query. Each query posts the code and the
 * trimmed search text as JSON, and the response callback refills mSiteList and the adapter and
 * switches between the list, no-data and reload panels. Tapping a row returns that item with
 * result code 104, and the back link returns 105.
 */
package com.valrobex.laborunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.laborunion.adapter.WorkUnitsAdapter;
import com.valrobex.laborunion.bean.WorkUnits;
import com.valrobex.laborunion.request.WorkUnitsRequest;
import com.valrobex.laborunion.response.WorkUnitsResponse;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择工作单位
 * 
 */
public class WorkUnitsSearchActivity extends BaseActivity {
	
	/** 一次点击控制器 */
    private OneClickController mOneClick = new OneClickController();
	/** 组织机构编码 */
	private String mLaborId;
	/** 工作单位列表数据 */
	private List<WorkUnits> mSiteList = new ArrayList<WorkUnits>();
	/** 工作单位适配器 */
	private WorkUnitsAdapter mWorkUnitsAdapter;
	/** 工作单位列表控件 */
	private ListView mLvWorkUnits;
	/** 列表区 */
	private LinearLayout mLlListData;
	/** 网络错误区 */
	private LinearLayout mLlNetworkReload;
	/** 无查询数据区 */
	private LinearLayout mLlNoData;
	/** 无查询数据返回 */
	private TextView mTvBackToInput;
	/** 网络错误再初始化 */
	private Button mBtnReload;
	/** 搜索的编辑框 */
	private EditText mEtSearch;
	/** 清除按钮 */
	private LinearLayout mLlDeleteText;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivity_work_units_search);
        
        Intent intent = getIntent();
        if(intent != null) {
        	mLaborId = intent.getStringExtra("ghbm");
        }
        // initList has to run before any query, because the response callback writes to
        // mWorkUnitsAdapter and mLvWorkUnits.
        initView();
        initList();
		if(StringUtil.isBlank(mLaborId)) {
			showToast("请选择所在地区");
			finish();
		} else {
			// The search box is still empty here, so the first query sends an empty name and asks
			// for every unit of the organisation.
			initQuery();
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		setTitle(getString(R.string.cooperation_name1));
		mLlListData = (LinearLayout) findViewById(R.id.ll_list_data);
		mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
		mBtnReload = (Button) findViewById(R.id.btn_reload);
		mBtnReload.setOnClickListener(this);
		mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data2);
		mTvBackToInput = (TextView) findViewById(R.id.tv_back_to_input);
		mTvBackToInput.setOnClickListener(this);
		mEtSearch = (EditText) findViewById(R.id.et_custom_search);
		// 清除搜索数据
		mLlDeleteText = (LinearLayout) findViewById(R.id.ll_delete_text);
		mLlDeleteText.setOnClickListener(this);
		// The query runs on Enter only when mOneClick.canClick() allows it, and returning false
		// lets the key event still reach the EditText.
		mEtSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && mOneClick.canClick()) {
					hideInput();
					initQuery();
				}
				return false;
			}
		});
		// 监听输入框
		mEtSearch.addTextChangedListener(new ETTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence charSequence, int arg1,
					int arg2, int arg3) {
				mLlDeleteText.setVisibility(mEtSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);
				// Once the box is empty, including after the clear button, the unfiltered list is
				// fetched again.
				if (mEtSearch.getText().length() <= 0) {
					hideInput();
					initQuery();
				}
			}
		});
	}
	
	/**
	 * 初始化工作单位列表
	 */
	private void initList() {
		mLvWorkUnits = (ListView) findViewById(R.id.lv_work_sites);
		mWorkUnitsAdapter = new WorkUnitsAdapter(this, mSiteList);
		mLvWorkUnits.setAdapter(mWorkUnitsAdapter);
		mLvWorkUnits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
	            // mSiteList and the adapter are replaced together in the response callback, so
	            // position picks the item shown in the tapped row.
	            intent.putExtra("workUnit", (Serializable) mSiteList.get(position));
	            setResult(104, intent);
	            finish();
			}
		});
	}

	@Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.ll_delete_text: // 撤销搜索结果
        	// Setting empty text fires the text watcher, which hides this button and reloads the
        	// full list.
        	mEtSearch.setText(""); 
        	break;
        case R.id.tv_back_to_input:
        	setResult(105);
        	finish();
        	break;
        case R.id.btn_reload:
        	initQuery();
        	break;
        default:
        	break;
        }

    }

	
	/**
	 * 查询单位
	 */
	private void initQuery() {
		// Builds the request from mLaborId and the trimmed search text, turns it into JSON with
		// Gson and sends it. The progress dialog opens after the request is queued and is
		// dismissed in the response callback.
		Gson gson = new Gson();
		String providerName = mEtSearch.getText().toString().trim();
		WorkUnitsRequest mRequest = new WorkUnitsRequest(mLaborId, providerName);
		String jsonObject = gson.toJson(mRequest);
		LogUtil.d("request=" + mRequest.toString());
		initQuery("https://app.citycard.example/web_app/SmartUnionServlet",
				jsonObject);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 网络请求
	 */
	private void initQuery(String url, String jsonObject) {
		// The Type taken from the TypeToken is passed to CustomJsonRequest as the type of the
		// reply.
		Type type = new TypeToken<WorkUnitsResponse>() {
		}.getType();
		CustomJsonRequest<WorkUnitsResponse> request = new CustomJsonRequest<WorkUnitsResponse>(
				Request.Method.POST, url, jsonObject, null, null, type,
				new Response.Listener<WorkUnitsResponse>() {
					@Override
					public void onResponse(WorkUnitsResponse response) {
						dismissProcessDialog();
						// A null response only shows a data-error toast and leaves the panels as
						// they were.
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							response.getRetMsg();
							// Only retCode "9000" with a non-empty list fills the list; an empty
							// list or any other code shows the no-data panel.
							if ("9000".equals(retCode)) {
								if (response.getDataList() != null 
										&& response.getDataList().size() > 0) {
									// Clearing before addAll replaces the old results instead of
									// appending, and setData then copies them into the adapter's
									// own list and refreshes it.
									mSiteList.clear();
									mSiteList.addAll(response.getDataList());
									mWorkUnitsAdapter.setData(mSiteList);
									mLlListData.setVisibility(View.VISIBLE);
									mLvWorkUnits.setVisibility(View.VISIBLE);
									mLlNetworkReload.setVisibility(View.GONE);
									mLlNoData.setVisibility(View.GONE);
								} else { // 没有查到数据
									mLlListData.setVisibility(View.GONE);
									mLvWorkUnits.setVisibility(View.GONE);
									mLlNetworkReload.setVisibility(View.GONE);
									mLlNoData.setVisibility(View.VISIBLE);
								}
							} else {
								mLlListData.setVisibility(View.GONE);
								mLvWorkUnits.setVisibility(View.GONE);
								mLlNetworkReload.setVisibility(View.GONE);
								mLlNoData.setVisibility(View.VISIBLE);
							}

						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	@Override
	public void onErrorResponseSupplemental() {
		// Keeps mLlListData visible but hides the list itself and shows the reload panel, whose
		// btn_reload reruns initQuery with the current search text.
		mLlListData.setVisibility(View.VISIBLE);
		mLvWorkUnits.setVisibility(View.GONE);
		mLlNetworkReload.setVisibility(View.VISIBLE);
		mLlNoData.setVisibility(View.GONE);
	}
	
}
