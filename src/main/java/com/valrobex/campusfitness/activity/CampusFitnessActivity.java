/*
 * Shows the campus-fitness page: the user's registration status from cached preferences and a
 * preview list of fitness sites loaded from the server. onCreate builds the views, binds the list
 * and sends the site request only when the network is up; otherwise it shows the reload panel.
 * onResume refreshes the registration status through the inherited getCitizenState when a
 * logged-in user has a card number, and otherwise resets it to not registered. The inherited
 * registration fields (mIsRegistered, mCheckState and the committed codes and names) are shared by
 * the header, the list clicks and the intents started from onClick.
 */
package com.valrobex.campusfitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.campusfitness.adapter.FitnessSitesPreviewAdapter;
import com.valrobex.campusfitness.request.FitnessSitesRequest;
import com.valrobex.campusfitness.response.FitnessSitesDataResponse;
import com.valrobex.campusfitness.response.FitnessSitesResponse;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 校园健身报名页
 */
public class CampusFitnessActivity extends BaseRegisterActivity implements View.OnClickListener {

	/**
	 * Header widgets for registration state, school name and the register/cancel/change action
	 * label; setRegisterView rewrites all three.
	 */
	private TextView mTvRegisterState;
	private TextView mTvRegisterSchool;
	private TextView mTvRegisterAction;

	/**
	 * Three mutually exclusive panels: empty hint, network-reload panel and site list; each branch
	 * below sets one visible and the other two GONE.
	 */
	private LinearLayout mTvNoSiteHint;
	private LinearLayout mLlNetworkReload;
	private ListView mLvSites;
	private Button mBtnReload;

	/**
	 * Backing list given to the adapter; the response handler clears and refills this same
	 * instance, then notifies the adapter, so it must not be reassigned.
	 */
	private List<FitnessSitesDataResponse> mSitesList;
	private FitnessSitesPreviewAdapter mPreviewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campus_fitness);

		// initView must run first, because initListView uses mLvSites, which initView looks up.
		initView();
		initListView();

		// 校园健身场所列表
		if (NetworkCheck.isNetworkAvailable(this)) {
			setSitesListRequest();
		} else {
			mLlNetworkReload.setVisibility(View.VISIBLE);
			mTvNoSiteHint.setVisibility(View.GONE);
			mLvSites.setVisibility(View.GONE);
		}
		MobclickAgent.onEvent(getActivity(), UmengEventId.CF_UV);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null or empty card number counts as not logged in for the registration check.
		String citiZenCardNo = UserSaveDataGlobal.getUserCitizenCardNo();
		if (UserSaveDataGlobal.getLoginState() && citiZenCardNo != null && !"".equals(citiZenCardNo)) {
			// 检查是否已报名
			getCitizenState();
		} else {
			// Resetting here also overwrites the cached registration values, because
			// setRegisterView persists what it is given.
			setRegisterView(false, null, null);
		}
	}

	private void initView() {
		// 标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("校园健身");
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);
		// 意见
		TextView tvIntroduce = (TextView) findViewById(R.id.tv_action);
		tvIntroduce.setText("意见");
		tvIntroduce.setOnClickListener(this);

		// 报名信息
		mTvRegisterState = (TextView) findViewById(R.id.tv_register_state);
		mTvRegisterSchool = (TextView) findViewById(R.id.tv_register_school);
		// Disabled until setRegisterView finds a registered state with check state "0" or "1", so
		// tapping the school name does nothing for unregistered users.
		mTvRegisterSchool.setEnabled(false);
		mTvRegisterSchool.setOnClickListener(this);

		LinearLayout llRegisterAction = (LinearLayout) findViewById(R.id.ll_register_action);
		llRegisterAction.setOnClickListener(this);
		mTvRegisterAction = (TextView) findViewById(R.id.tv_register_action);

		ImageView ivBusinessIntro = (ImageView) findViewById(R.id.iv_business_introduction);
		ivBusinessIntro.setOnClickListener(this);
		// 更多场所
		RelativeLayout rlMoreSites = (RelativeLayout) findViewById(R.id.rl_more_sites);
		rlMoreSites.setOnClickListener(this);

		// 校园健身场所的预览信息
		mLvSites = (ListView) findViewById(R.id.lv_campusfitness);

		// 没有场所提示
		mTvNoSiteHint = (LinearLayout) findViewById(R.id.ll_no_data);
		// 数据加载失败
		mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
		mBtnReload = (Button) findViewById(R.id.btn_reload);
		mBtnReload.setOnClickListener(this);

		// 若已报名，显示相关信息
		mIsRegistered = UserSaveDataGlobal.getFitnessRegistered();
		mCheckState = UserSaveDataGlobal.getFitnessCheckState();
		mCommittedXxName = UserSaveDataGlobal.getFitnessSchoolName();

		setRegisterView(mIsRegistered, mCheckState, mCommittedXxName);
		mIsCampusMainPage = true;
	}

	/**
	 * 设置校园健身场所的列表
	 */
	private void initListView() {
		mSitesList = new ArrayList<FitnessSitesDataResponse>();
		mPreviewAdapter = new FitnessSitesPreviewAdapter(this, mSitesList);

		mLvSites.setAdapter(mPreviewAdapter);
		mLvSites.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mSitesList holds exactly the rows the adapter was given, so position indexes it
				// directly.
				FitnessSitesDataResponse sites = mSitesList.get(position);

				String csCode = sites.getCode();
				String csName = sites.getName();
				String xxCode = sites.getScode();
				String xxName = sites.getSname();
				String address = sites.getAddress();
				// When not registered, mIsRegisteredSchool is not touched and keeps whatever value
				// it already had.
				if (mIsRegistered) {
					// 判断所点场所是否为已报名的场所
					if (xxCode.equals(mCommittedXxCode) && xxName.equals(mCommittedXxName) && csCode.equals(mCommittedCsCode) && csName.equals(mCommittedCsName)) {
						mIsRegisteredSchool = true;
					} else {
						mIsRegisteredSchool = false;
					}
				}

				Intent intent = new Intent(CampusFitnessActivity.this, FitnessDetailActivity.class);
				intent.putExtra("csCode", csCode);
				intent.putExtra("csName", csName);
				intent.putExtra("xxCode", xxCode);
				intent.putExtra("xxName", xxName);
				intent.putExtra("address", address);
				intent.putExtra("isRegistered", mIsRegistered);
				intent.putExtra("isRegisteredSchool", mIsRegisteredSchool);
				intent.putExtra("checkState", mCheckState);

				startActivity(intent);
			}
		});
	}

	@Override
	protected void setRegisterView(boolean isRegistered, String checkState, String schoolName) {
		super.setRegisterView(isRegistered, checkState, schoolName);

		mIsRegistered = isRegistered;
		mCheckState = checkState;

		if (!isRegistered) {
			mTvRegisterState.setText(getString(R.string.no_register));
			mTvRegisterState.setTextColor(getResources().getColor(R.color.cGray4));
			mTvRegisterSchool.setText(getString(R.string.pls_go_register_first));
			mTvRegisterSchool.setEnabled(false);
			mTvRegisterAction.setText(getString(R.string.gofor_register));
		} else {
			if ("0".equals(checkState)) {
				mTvRegisterState.setText(getString(R.string.not_checked));
				mTvRegisterAction.setText(getString(R.string.cancel_register));
				mTvRegisterSchool.setEnabled(true);
			} else if ("1".equals(checkState)) {
				mTvRegisterState.setText(getString(R.string.checked));
				mTvRegisterAction.setText(getString(R.string.change_register));
				mTvRegisterSchool.setEnabled(true);
			} else {
				mTvRegisterState.setText(getString(R.string.no_register));
				mTvRegisterAction.setText(getString(R.string.gofor_register));
				mTvRegisterSchool.setEnabled(false);
			}
			mTvRegisterState.setTextColor(getResources().getColor(R.color.cGreenText));
			mTvRegisterSchool.setText(schoolName);
		}

		// Persisting here is what initView reads back on the next launch.
		UserSaveDataGlobal.setFitnessRegistered(isRegistered);
		UserSaveDataGlobal.setFitnessCheckState(checkState);
		UserSaveDataGlobal.setFitnessSchoolName(schoolName);
	}

	private void showNoSiteHint() {
		// The caller notifies the adapter after this, so the list view then shows no rows.
		if (mSitesList != null) {
			mSitesList.clear();
		}

		mTvNoSiteHint.setVisibility(View.VISIBLE);
		mLlNetworkReload.setVisibility(View.GONE);
		mLvSites.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.tv_action:
			toActivity(CampusFitnessSuggestionsActivity.class);
			break;
		case R.id.iv_business_introduction:
			toActivity(CampusFitnessIntroActivity.class);
			break;
		case R.id.ll_register_action:
			checkBeforeRegister();

			// The analytics event is counted on every tap, whatever checkBeforeRegister decides.
			MobclickAgent.onEvent(getActivity(), UmengEventId.CF_REGINTERT_COUNT);
			break;
		case R.id.tv_register_school:
			// Opens the detail page for the committed site; no address is known here, so an empty
			// string is sent and both registration flags are forced true.
			intent.setClass(CampusFitnessActivity.this, FitnessDetailActivity.class);

			intent.putExtra("csCode", mCommittedCsCode);
			intent.putExtra("csName", mCommittedCsName);
			intent.putExtra("xxCode", mCommittedXxCode);
			intent.putExtra("xxName", mCommittedXxName);
			intent.putExtra("address", "");
			intent.putExtra("isRegistered", true);
			intent.putExtra("isRegisteredSchool", true);
			intent.putExtra("checkState", mCheckState);

			startActivity(intent);
			break;
		case R.id.rl_more_sites:
			// Opens the full site list in browse mode (toSelect false), passing the committed site
			// and current registration flags.
			intent.setClass(CampusFitnessActivity.this, FitnessSitesActivity.class);

			intent.putExtra("csCode", mCommittedCsCode);
			intent.putExtra("csName", mCommittedCsName);
			intent.putExtra("xxCode", mCommittedXxCode);
			intent.putExtra("xxName", mCommittedXxName);
			intent.putExtra("toSelect", false);
			intent.putExtra("isRegistered", mIsRegistered);
			intent.putExtra("isRegisteredSchool", mIsRegisteredSchool);
			intent.putExtra("checkState", mCheckState);

			startActivity(intent);
			break;
		case R.id.btn_reload:
			if (NetworkCheck.isNetworkAvailable(this)) {
				// The process dialog shown here is dismissed in the response handler.
				showProcessDialog(getString(R.string.wait));
				setSitesListRequest();
			} else {
				mLlNetworkReload.setVisibility(View.VISIBLE);
				mTvNoSiteHint.setVisibility(View.GONE);
				mLvSites.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * 场所列表信息
	 */
	private void setSitesListRequest() {

		// Fixed request values are passed unchanged to FitnessSitesRequest; an empty keyword
		// applies no filter.
		String funcode = "31";
		String faceNumber = "1";
		String dataType = "5";
		String pNum = "1";
		String pSize = "5";
		String keyWord = "";

		// Trade number is the current millisecond time with a random digit string appended, e.g.
		// 1000 and "37" give "100037".
		String tradeNum = System.currentTimeMillis() + StringUtil.getRandomIntStr();

		FitnessSitesRequest request = new FitnessSitesRequest(funcode, faceNumber, dataType, pNum, pSize, keyWord, null, tradeNum);
		getSitesListRequest("https://api.example/web_app/QmjsServlet", request);
	}

	private void getSitesListRequest(String serverUrl, final JSONObject params) {

		// TypeToken keeps the nested generic type so the JSON body can be parsed into the list of
		// site entries.
		Type type = new TypeToken<FitnessSitesResponse<List<FitnessSitesDataResponse>>>() {
		}.getType();
		CustomJsonRequest<FitnessSitesResponse<List<FitnessSitesDataResponse>>> jr = new CustomJsonRequest<FitnessSitesResponse<List<FitnessSitesDataResponse>>>(Request.Method.POST, serverUrl, params.toString(), type, new Response.Listener<FitnessSitesResponse<List<FitnessSitesDataResponse>>>() {

			@Override
			public void onResponse(FitnessSitesResponse<List<FitnessSitesDataResponse>> response) {
				dismissShowDialog();
				dismissProcessDialog();

				// A null response shows only a toast; the panels and adapter stay as they were.
				if (response == null) {
					showToast(getString(R.string.system_data_error));
				} else {
					String retCode = response.getRetcode();
					String retMsg = response.getRetmsg();
					String count = response.getCount();
					List<FitnessSitesDataResponse> list = response.getData();
					if ("9000".equals(retCode)) {
						// A "9000" code fills the list only when count is not "0" and data is
						// present; otherwise it is handled like an empty result.
						if (!"0".equals(count) && list != null) {
							mSitesList.clear();
							mSitesList.addAll(list);

							mLlNetworkReload.setVisibility(View.GONE);
							mTvNoSiteHint.setVisibility(View.GONE);
							mLvSites.setVisibility(View.VISIBLE);
						} else {
							showDlgObj.showAlertDialog(getString(R.string.no_fitness_site_hint), getString(R.string.ok));
							showNoSiteHint();
						}
					} else if ("9002".equals(retCode)) {
						showDlgObj.showAlertDialog(getString(R.string.no_fitness_site_hint), getString(R.string.ok));
						showNoSiteHint();
					} else {
						// Any other code shows the server message, or a generic error when the
						// message is null or empty, and then clears the list.
						if (retMsg != null && !retMsg.equals("")) {
							showDlgObj.showAlertDialog(retMsg, getString(R.string.ok));
						} else {
							showDlgObj.showAlertDialog(getString(R.string.operate_error), getString(R.string.ok));
						}
						showNoSiteHint();
					}

					// Runs for every non-null response, so the list view reflects both the refill
					// and the clears done by showNoSiteHint.
					mPreviewAdapter.notifyDataSetChanged();
				}

			}

		}, errorListener, mRequestTag);

		// Tagged with mRequestTag so the queue can find this request later by that tag.
		requestQueue.add(jr);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
