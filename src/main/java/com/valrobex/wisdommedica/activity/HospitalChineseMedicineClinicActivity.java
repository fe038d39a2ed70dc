/*
 * Shows a department's doctors, handed in through the launching Intent, and lets the user filter
 * them locally by name. onCreate reads the extras, then init sets the title and search bar, and
 * initData binds the list. mDepartmentDocdorList holds the full list and mSearchDocdorList holds
 * the rows on screen. The adapter, the Enter-key search, the clear button and the item click all
 * use mSearchDocdorList, which the code refills in place with clear and addAll. noData switches
 * between the list and the empty panel, and tapping a row opens HospitalDoctorSchedulingActivity
 * for that doctor.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RefreshListView;
import com.valrobex.wisdommedica.adapter.HospitalDoctorAdapter;
import com.valrobex.wisdommedica.bean.DepartmentDocdor;

import java.util.ArrayList;
import java.util.List;

public class HospitalChineseMedicineClinicActivity extends BaseActivity {
    private LinearLayout mLlDeleteText;
    private EditText mEtSearch;
    private HospitalDoctorAdapter mHospitalDoctorAdapter;
    /**
     * Full doctor list from the Intent bundle; the search only reads it and never changes it.
     */
    private List<DepartmentDocdor> mDepartmentDocdorList = new ArrayList<>();
    /**
     * Rows currently shown; item positions from the list view index into this list, so a click
     * maps to the filtered row the user sees.
     */
    private List<DepartmentDocdor> mSearchDocdorList = new ArrayList<>();
    private String mFacultyName;
    private RefreshListView mLvHospitalDocdor;
    private LinearLayout mLlNoData;
    private LinearLayout mLlNetworkReload;
    private Button mBtnReload;
    private View mViewLine;
    private LinearLayout mLlCustomSearch;
    private String mHospitalId;
    private OneClickController mOneClick = new OneClickController();
    /**
     * Set from the "isHideSearch" extra, default false; when true, mEtSearch is never looked up.
     */
    private boolean mIsHideSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_chinese_medicine_clinic);
        Intent intent = getIntent();
        if (intent != null) {
            mHospitalId = intent.getStringExtra("hospitalId");
            mFacultyName = intent.getStringExtra("facultyName");
            mIsHideSearch = intent.getBooleanExtra("isHideSearch", false);
            Bundle bundle = intent.getBundleExtra("bundle");
            // The bundle carries the list as a Serializable under "doctorList" and is cast back
            // unchecked.
            mDepartmentDocdorList = (List<DepartmentDocdor>) bundle.getSerializable("doctorList");
        }
        init();

    }

    public void init() {
        TextView tvTitle = findViewById(R.id.tv_title);
        LinearLayout llTitleBack = findViewById(R.id.ll_title_back);
        // The title is the faculty name cut at its first ASCII "(", else at its first full-width
        // "（", e.g. "Clinic A(East)" becomes "Clinic A"; a blank name falls back to the default
        // string.
        if (StringUtil.isBlank(mFacultyName)) {
            tvTitle.setText(R.string.chinese_medicine_clinic);
        } else if (mFacultyName.contains("(")) {
            int index = mFacultyName.indexOf("(");
            String name = mFacultyName.substring(0, index);
            tvTitle.setText(name);
        } else if (mFacultyName.contains("（")) {
            int index = mFacultyName.indexOf("（");
            String name = mFacultyName.substring(0, index);
            tvTitle.setText(name);
        } else {
            tvTitle.setText(mFacultyName);
        }
        llTitleBack.setOnClickListener(this);
        LinearLayout llAction = findViewById(R.id.ll_action);
        llAction.setVisibility(View.GONE);
        mLlNoData = findViewById(R.id.ll_no_data);
        mLlNetworkReload = findViewById(R.id.ll_network_reload);
        mBtnReload = findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);
        mViewLine = findViewById(R.id.view_line);
        mLlDeleteText = findViewById(R.id.ll_delete_text);
        mLlDeleteText.setOnClickListener(this);
        mLlCustomSearch = findViewById(R.id.ll_custom_search);
        if (mIsHideSearch) {
            mLlCustomSearch.setVisibility(View.GONE);
        } else {
            mLlCustomSearch.setVisibility(View.VISIBLE);
            mEtSearch = findViewById(R.id.et_custom_search);
            // 回车键按医生姓名搜索
            mEtSearch.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Android sends both key down and key up to this listener, and the action is
                    // not checked, so mOneClick.canClick() decides which Enter events run the
                    // search.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (mOneClick.canClick()) {
                            hideInput();
                            String search = mEtSearch.getText().toString().trim();
                            // The text is trimmed first, so input of only spaces counts as empty
                            // and gets the prompt toast.
                            if (search != null && !"".equals(search)) {
                                mSearchDocdorList.clear();
                                for (int i = 0; i < mDepartmentDocdorList.size(); i++) {
                                    // Matching uses String.contains, so it is a case-sensitive
                                    // substring match on the doctor name, e.g. "Li" matches "Li
                                    // Ming".
                                    if (mDepartmentDocdorList.get(i).getName().contains(search)) {
                                        mSearchDocdorList.add(mDepartmentDocdorList.get(i));
                                    }
                                }
                                // With no match, the adapter keeps its old rows but is hidden by
                                // noData(true).
                                if (mSearchDocdorList.size() > 0) {

                                    noData(false);
                                    mHospitalDoctorAdapter.setData(mSearchDocdorList);
                                    mHospitalDoctorAdapter.notifyDataSetChanged();

                                } else {
                                    noData(true);
                                }
                            } else {
                                showToast("请输入搜索条件");
                            }
                        }
                    }
                    // Returning false lets the EditText handle the key as usual.
                    return false;
                }
            });
            // The clear button is shown only while the field has text.
            mEtSearch.addTextChangedListener(new ETTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mEtSearch.getText().length() > 0) {
                        mLlDeleteText.setVisibility(View.VISIBLE);
                    } else {
                        mLlDeleteText.setVisibility(View.GONE);
                    }
                }
            });
        }
        initData();
    }

    @Override
    public void onErrorResponseSupplemental() {
        super.onErrorResponseSupplemental();
        // noData(true) also hides the reload panel, so the reload panel must be made visible after
        // it, and the empty panel hidden, for the network error view to show.
        noData(true);
        mLlNetworkReload.setVisibility(View.VISIBLE);
        mLlNoData.setVisibility(View.GONE);
    }

    private void initData() {
        mLvHospitalDocdor = findViewById(R.id.lv_hospital_docdor);
        // Starts the screen with every doctor shown and no filter applied.
        mSearchDocdorList.clear();
        mSearchDocdorList.addAll(mDepartmentDocdorList);
        // The adapter gets mSearchDocdorList itself, so later clear and addAll on that list change
        // what it shows once notified.
        mHospitalDoctorAdapter = new HospitalDoctorAdapter(getActivity(), mSearchDocdorList);
        mLvHospitalDocdor.setAdapter(mHospitalDoctorAdapter);
        mLvHospitalDocdor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HospitalDoctorSchedulingActivity.class);
                // The extra key is "docdorId", spelled as the scheduling screen receives it.
                intent.putExtra("docdorId", mSearchDocdorList.get(position).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_delete_text:
                // Clearing resets the filter to the full list and shows it again, whatever the
                // last search found.
                mEtSearch.setText("");
                mSearchDocdorList.clear();
                mSearchDocdorList.addAll(mDepartmentDocdorList);
                mHospitalDoctorAdapter.setData(mSearchDocdorList);
                mHospitalDoctorAdapter.notifyDataSetChanged();
                noData(false);
                break;
        }
    }

    /**
     * When b is true, shows the empty panel and hides the list and divider; when b is false, does
     * the reverse. The reload panel is hidden in both cases.
     */
    private void noData(boolean b) {
        if (b) {
            mLlNoData.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.GONE);
            mLvHospitalDocdor.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.GONE);
        } else {
            mLlNoData.setVisibility(View.GONE);
            mViewLine.setVisibility(View.VISIBLE);
            mLvHospitalDocdor.setVisibility(View.VISIBLE);
            mLlNetworkReload.setVisibility(View.GONE);
        }
    }
}
