/*
 * Drives the labor union membership screen. It shows either an application form or a status panel,
 * based on mIsLabor and mLaborState. onCreate seeds both from the launching intent, and the
 * network callbacks update them later. The form collects gender, a district and an optional street
 * from a slide-up list backed by two server lookups, a work unit picked in WorkUnitsSearchActivity
 * or typed in, and an address. judgeInfo validates the form before a join request is posted
 * through the shared requestQueue. Each join or quit response rewrites mLaborState and calls
 * isToJoinLabor to redraw. District and street picks stay pending until the finish action copies
 * them into the mNew fields used for submitting.
 */
package com.valrobex.laborunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.laborunion.adapter.LaborAreaStreetAdapter;
import com.valrobex.laborunion.bean.Area;
import com.valrobex.laborunion.bean.Street;
import com.valrobex.laborunion.bean.WorkUnits;
import com.valrobex.laborunion.request.AreaSearchRequest;
import com.valrobex.laborunion.request.JoinLaborRequest;
import com.valrobex.laborunion.request.QuitLaborRequest;
import com.valrobex.laborunion.request.StreetSearchRequest;
import com.valrobex.laborunion.response.AreaSearchResponse;
import com.valrobex.laborunion.response.JoinLaborResponse;
import com.valrobex.laborunion.response.QuitLaborResponse;
import com.valrobex.laborunion.response.StreetSearchResponse;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的工会-单位会员
 */
public class MyLaborUnionActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Value of the "id" intent extra. It is sent unchanged in both the join request and the quit
     * request.
     */
    private String mId;
    private TextView mTvName;
    private TextView mTvPhone;
    private Button mBtnToJoin;
    private LinearLayout mLlLaborMember;
    private LinearLayout mLlLaborJoinInfo;
    private RadioGroup mRbGroupSex;
    private RadioButton mRbMale;
    private RadioButton mRbFemale;
    /**
     * Gender text for the join request, set by the radio group listener. It stays empty until a
     * button is checked, and clearData empties it again.
     */
    private String mIsMale = "";
    private TextView mTvLocationArea;
    private EditText mEtCooperationName;
    private LinearLayout mLlChooseCooperation;
    /**
     * Work unit returned by WorkUnitsSearchActivity. NameChange drops it to null once the name
     * field no longer equals its company name. The join request then uses the shorter constructor,
     * without company and union ids.
     */
    private WorkUnits mWorkUnits;
    private EditText mEtCooperationAddress;
    private LinearLayout mLlDeleteCooperationAddress;
    private LinearLayout mLlCheckDeclare;
    private ImageView mIvCheckDeclare;
    private Button mBtnJoin;
    private TextView mTvIdCard;
    private TextView mTvName2;
    private LinearLayout mLlLaborJoinResult;
    private ImageView mIvLaborJoinResultIcon;
    private TextView mTvLaborJoinResultMsg;
    private TextView mTvLaborJoinResultTips;
    private Button mBtnJoinOut;

    /**
     * Pending district and street picks inside the chooser panel. They only reach the form and the
     * request when tv_choose_finish copies them into the mNew fields.
     */
    private String mArea = "";
    private String mAreaId = "";
    private String mStreet = "";
    private String mStreetId = "";
    /**
     * Committed location. The location text shows mNewArea + mNewStreet. mNewStreetId, or
     * mNewAreaId when the street id is blank, becomes the union code for the work unit search and
     * for the join request.
     */
    private String mNewArea = "";
    private String mNewAreaId = "";
    private String mNewStreet = "";
    private String mNewStreetId = "";
    private ImageView mIvLaborIcon;
    private TextView mTvArea;
    private TextView mTvStreet;
    private ListView mLvAreaStreetInfo;
    private LaborAreaStreetAdapter mAreaStreetAdapter;
    /**
     * Cached district list. Once getAreaList fills it, opening the location picker reuses it
     * instead of asking the server again.
     */
    private List<Area> mAreaDatas = new ArrayList<>();
    private List<Street> mStreetDatas = new ArrayList<>();
    /**
     * True while the shared list shows districts and false while it shows streets. The item click
     * handler reads it to decide which list a position indexes.
     */
    private boolean bIsArea = true;
    private LinearLayout llStreetItemView;
    private TextView mTvChooseFinish;
    private LinearLayout mLlChooseCancel;
    private View mViewShade;

    /**
     * Guard consulted before the join, quit, to-join and restore actions run.
     */
    private OneClickController mOneClick = new OneClickController();
    /**
     * Chooses between the status panel (true) and the application form (false) in isToJoinLabor.
     */
    private boolean mIsLabor = false;
    /**
     * Status panel mode: "1" joined with a quit button, "2" under review, "3" quit failed with the
     * member row enabled to restore, "4" quit done with the join button enabled.
     */
    private String mLaborState = "1";
    /**
     * Index into mAreaDatas of the district clicked in the current chooser session, or -1 when
     * none. tv_choose_finish uses it to check whether that district needs a street.
     */
    private int mCurAreaPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_labor_union);
        //调整系统状态栏
        initSystemBar(this, R.color.cBlue_bg);

        // The incoming state is mapped onto the internal codes. "0" shows the form, "1" becomes
        // mLaborState "2" (review panel) and "2" becomes "1" (joined panel). A blank or other
        // value keeps the defaults: the form, with mLaborState "1".
        Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getStringExtra("id");
            String state = intent.getStringExtra("state");
            if (StringUtil.isNotBlank(state)) {
                if (state.equals("0")) {
                    //未加入
                    mIsLabor = false;
                } else if (state.equals("1")) {
                    mIsLabor = true;
                    mLaborState = "2";
                } else if (state.equals("2")) {
                    mIsLabor = true;
                    mLaborState = "1";
                }
            }
        }
        // Runs after setContentView because it looks up every view that isToJoinLabor and
        // clearData later touch.
        init();
    }

    /**
     * Finds the views, wires this activity as click listener for every actionable one, and fills
     * the masked name, phone and ID number from the saved user data. It then builds the chooser
     * list and draws the form or status panel.
     */
    public void init() {
        FrameLayout flTitle = findViewById(R.id.fl_title);
        flTitle.setBackgroundColor(getResources().getColor(R.color.cBlue_bg));
        LinearLayout llTitleBack = findViewById(R.id.ll_title_back);
        llTitleBack.setBackgroundColor(getResources().getColor(R.color.cBlue_bg));
        llTitleBack.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.labor_union_my));

        mIvLaborIcon = findViewById(R.id.iv_labor_icon);

        mTvName = findViewById(R.id.tv_name);
        mTvName.setText(StringUtil.hiddenName2(UserSaveDataGlobal.getName()));
        mTvPhone = findViewById(R.id.tv_phone);
        mTvPhone.setText(StringUtil.hiddenPhoneNum(UserSaveDataGlobal.getMobile()));

        mBtnToJoin = findViewById(R.id.btn_to_join);
        mBtnToJoin.setOnClickListener(this);
        mLlLaborMember = findViewById(R.id.ll_labor_member);
        mLlLaborMember.setOnClickListener(this);

        mLlLaborJoinInfo = findViewById(R.id.ll_labor_join_info);
        mTvName2 = findViewById(R.id.tv_name2);
        mTvName2.setText(StringUtil.hiddenName2(UserSaveDataGlobal.getName()));
        mTvIdCard = findViewById(R.id.tv_id_card);
        mTvIdCard.setText(StringUtil.hiddenIdCardNum(UserSaveDataGlobal.getIdNo()));
        mRbGroupSex = findViewById(R.id.rb_group_sex);
        mRbMale = findViewById(R.id.rb_male);
        mRbFemale = findViewById(R.id.rb_female);
        // Keeps mIsMale in step with the checked button. clearCheck reports an id that matches
        // neither branch, so the empty value set by clearData is kept.
        mRbGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checked) {
                if (checked == R.id.rb_male) {
                    mIsMale = "男";
                } else if (checked == R.id.rb_female) {
                    mIsMale = "女";
                }
            }
        });

        LinearLayout llLocationArea = findViewById(R.id.ll_location_area);
        llLocationArea.setOnClickListener(this);
        mTvLocationArea = findViewById(R.id.tv_location_area);
        mEtCooperationName = findViewById(R.id.et_cooperation_name);
        // The watchers enforce the 60-character limit and run StringUtil.deleteEmoji on the field.
        // The touch listener lets the multi-line fields scroll inside the page.
        mEtCooperationName.addTextChangedListener(new NameChange());
        mEtCooperationName.setOnTouchListener(this);
        mLlChooseCooperation = findViewById(R.id.ll_choose_cooperation);
        mLlChooseCooperation.setOnClickListener(this);
        mEtCooperationAddress = findViewById(R.id.et_cooperation_address);
        mEtCooperationAddress.addTextChangedListener(new AddressChange());
        mEtCooperationAddress.setOnTouchListener(this);
        mLlDeleteCooperationAddress = findViewById(R.id.ll_delete_cooperation_address);
        mLlDeleteCooperationAddress.setOnClickListener(this);
        mLlCheckDeclare = findViewById(R.id.ll_check_declare);
        mLlCheckDeclare.setOnClickListener(this);
        mIvCheckDeclare = findViewById(R.id.iv_check_declare);
        //默认选中
        mIvCheckDeclare.setSelected(true);
        mBtnJoin = findViewById(R.id.btn_join);
        // btn_join starts in its selected state. Its click handler does not read that state; it
        // only relies on the click guard and judgeInfo.
        mBtnJoin.setSelected(true);
        mBtnJoin.setOnClickListener(this);
        TextView tvNotJoin = findViewById(R.id.tv_not_join);
        tvNotJoin.setOnClickListener(this);

        mLlLaborJoinResult = findViewById(R.id.ll_labor_join_result);
        mIvLaborJoinResultIcon = findViewById(R.id.iv_labor_join_result_icon);
        mTvLaborJoinResultMsg = findViewById(R.id.tv_labor_join_result_msg);
        mTvLaborJoinResultTips = findViewById(R.id.tv_labor_join_result_tips);
        mBtnJoinOut = findViewById(R.id.btn_join_out);
        mBtnJoinOut.setOnClickListener(this);

        llStreetItemView = findViewById(R.id.ll_street_item_view);
        mTvChooseFinish = findViewById(R.id.tv_choose_finish);
        mTvChooseFinish.setOnClickListener(this);
        mLlChooseCancel = findViewById(R.id.ll_choose_cancel);
        mLlChooseCancel.setOnClickListener(this);
        mTvArea = findViewById(R.id.tv_area);
        mTvArea.setOnClickListener(this);
        mTvStreet = findViewById(R.id.tv_street);
        mTvStreet.setOnClickListener(this);
        mViewShade = findViewById(R.id.view_shade);
        mViewShade.setOnClickListener(this);

        initListView();

        // Runs last so the form or status panel is drawn with every view already found.
        isToJoinLabor(mIsLabor);
    }

    /**
     * One ListView and one adapter serve both the district list and the street list. bIsArea tells
     * the click handler whether the position refers to mAreaDatas or mStreetDatas.
     */
    private void initListView() {
        mLvAreaStreetInfo = findViewById(R.id.lv_area_street_info);
        mAreaStreetAdapter = new LaborAreaStreetAdapter(getActivity());
        mLvAreaStreetInfo.setAdapter(mAreaStreetAdapter);
        mLvAreaStreetInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bIsArea) {
                    if (mAreaDatas != null && mAreaDatas.size() > 0) {
                        // Picking a district wipes the pending street, so a street of a previously
                        // clicked district cannot survive. Example: a click on position 2 stores
                        // that district, resets the adapter's street mark to -1 and asks
                        // getStreetList for the streets of that district's number. The reply then
                        // switches the list to street mode.
                        mCurAreaPosition = position;
                        mArea = "";
                        mAreaId = "";
                        mStreet = "";
                        mStreetId = "";

                        mArea = mAreaDatas.get(position).getCounty();
                        mAreaId = mAreaDatas.get(position).getNumber();

                        mAreaStreetAdapter.selectedStreetItem(-1);
                        mAreaStreetAdapter.notifyDataSetChanged();

                        //请求该区的街道数据
                        getStreetList(mAreaDatas.get(position).getNumber());
                    }
                } else {
                    if (mStreetDatas != null && mStreetDatas.size() > 0) {
                        // In street mode the pick is written into the street tab and marked in the
                        // adapter. The panel stays open until finish, cancel or the shade closes
                        // it.
                        mStreet = mStreetDatas.get(position).getStreet();
                        mStreetId = mStreetDatas.get(position).getNumber();

                        mTvStreet.setText(mStreet);
                        mTvStreet.setTextColor(getResources().getColor(R.color.cText));

                        mAreaStreetAdapter.selectedStreetItem(position);
                        mAreaStreetAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Redraws the screen from isLabor and mLaborState. In each status mode one of btn_to_join and
     * ll_labor_member is shown. It is dimmed to half alpha and disabled unless that mode lets the
     * user act: only "4" enables joining again and only "3" enables restoring membership. An
     * unknown mLaborState hides the form and shows the result panel without changing its content.
     */
    private void isToJoinLabor(boolean isLabor) {
        if (isLabor) {
            mLlLaborJoinInfo.setVisibility(View.GONE);
            mLlLaborJoinResult.setVisibility(View.VISIBLE);

            if (mLaborState.equals("1")) {
                mBtnToJoin.setVisibility(View.GONE);
                mLlLaborMember.setVisibility(View.VISIBLE);
                mLlLaborMember.setEnabled(false);
                mLlLaborMember.setAlpha(0.5f);
                mIvLaborJoinResultIcon.setImageResource(R.drawable.ic_labor_join_success);
                mTvLaborJoinResultMsg.setText(getString(R.string.labor_join_success));
                mTvLaborJoinResultTips.setText(getString(R.string.labor_join_success_tips));
                mBtnJoinOut.setVisibility(View.VISIBLE);
            } else if (mLaborState.equals("2")) {
                mBtnToJoin.setVisibility(View.VISIBLE);
                mBtnToJoin.setEnabled(false);
                mBtnToJoin.setAlpha(0.5f);
                mLlLaborMember.setVisibility(View.GONE);
                mIvLaborJoinResultIcon.setImageResource(R.drawable.ic_labor_join_ing);
                mTvLaborJoinResultMsg.setText(getString(R.string.checking));
                mTvLaborJoinResultTips.setText(getString(R.string.checking_tips));
                mBtnJoinOut.setVisibility(View.GONE);
            } else if (mLaborState.equals("3")) {
                mBtnToJoin.setVisibility(View.GONE);
                mLlLaborMember.setVisibility(View.VISIBLE);
                mLlLaborMember.setEnabled(true);
                mLlLaborMember.setAlpha(1.0f);
                mIvLaborJoinResultIcon.setImageResource(R.drawable.ic_labor_join_out_fail);
                mTvLaborJoinResultMsg.setText(getString(R.string.labor_join_out_fail));
                mTvLaborJoinResultTips.setText(getString(R.string.labor_join_out_fail_tips));
                mBtnJoinOut.setVisibility(View.GONE);
            } else if (mLaborState.equals("4")) {
                mBtnToJoin.setVisibility(View.VISIBLE);
                mBtnToJoin.setEnabled(true);
                mBtnToJoin.setAlpha(1.0f);
                mLlLaborMember.setVisibility(View.GONE);
                mIvLaborJoinResultIcon.setImageResource(R.drawable.ic_labor_join_out);
                mTvLaborJoinResultMsg.setText(getString(R.string.labor_join_out));
                mTvLaborJoinResultTips.setText(getString(R.string.labor_join_out_tips));
                mBtnJoinOut.setVisibility(View.GONE);
            }
        } else {
            // Form mode shows the disabled join button and always starts from empty fields through
            // clearData.
            mBtnToJoin.setVisibility(View.VISIBLE);
            mBtnToJoin.setEnabled(false);
            mBtnToJoin.setAlpha(0.5f);
            mLlLaborMember.setVisibility(View.GONE);
            mLlLaborJoinInfo.setVisibility(View.VISIBLE);
            clearData();
            mLlLaborJoinResult.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if ((view.getId() == R.id.et_cooperation_name && canVerticalScroll(mEtCooperationName)) ||
                (view.getId() == R.id.et_cooperation_address && canVerticalScroll(mEtCooperationAddress))) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first for every click routed here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_check_declare:
                if (mIvCheckDeclare.isSelected()) {
                    mIvCheckDeclare.setSelected(false);
                } else {
                    mIvCheckDeclare.setSelected(true);
                }
                break;
            // Going back to the district tab drops the pending district and street and scrolls to
            // the top. The committed mNew values and the location text stay unchanged.
            case R.id.tv_area: {
                //选择区
                bIsArea = true;

                mTvArea.setText(getString(R.string.card_apply_please_choose));
                mTvArea.setTextColor(getResources().getColor(R.color.cTextMoney));

                mTvStreet.setVisibility(View.GONE);

                mArea = "";
                mAreaId = "";
                mStreet = "";
                mStreetId = "";
                mCurAreaPosition = -1;

                mAreaStreetAdapter.setAreaData(mAreaDatas);

                mLvAreaStreetInfo.setSelection(0);
            }
            break;
            case R.id.btn_to_join:
                // Only state "4" (quit done) lets this button reopen the form, and only when the
                // click guard allows it.
                if (mOneClick.canClick() && mLaborState.equals("4")) {
                    //去加入
                    mIsLabor = false;
                    isToJoinLabor(mIsLabor);
                }
                break;
            case R.id.ll_labor_member:
                // Only state "3" (quit failed) lets the member row switch back to the joined
                // panel. This is a local redraw; no request is sent.
                if (mOneClick.canClick() && mLaborState.equals("3")) {
                    //恢复会员状态
                    mLaborState = "1";
                    mIsLabor = true;
                    isToJoinLabor(mIsLabor);
                }
                break;
            // Opens the chooser from the cached districts when there are any; otherwise it fetches
            // them, and the area response handler shows the panel. Pending picks from an earlier
            // session are not cleared here.
            case R.id.ll_location_area: {
                //所在地区

                if (mAreaDatas != null && mAreaDatas.size() > 0) {
                    if (!llStreetItemView.isShown()) {
                        llStreetItemView.setVisibility(View.VISIBLE);
                    }

                    mAreaStreetAdapter.setAreaData(mAreaDatas);
                    mTvArea.setText(getString(R.string.card_apply_please_choose));
                    mTvArea.setTextColor(getResources().getColor(R.color.cTextMoney));
                    mTvStreet.setVisibility(View.GONE);
                    bIsArea = true;
                } else {
                    getAreaList();
                }
            }
            break;
            case R.id.ll_choose_cooperation: {
                //选择合作单位
                String area = mTvLocationArea.getText().toString().trim();
                if (StringUtil.isNotBlank(area)) {
                    Intent intent = new Intent(getActivity(), WorkUnitsSearchActivity.class);
                    if (StringUtil.isNotBlank(mNewStreetId)) {
                        intent.putExtra("ghbm", mNewStreetId);
                    } else {
                        intent.putExtra("ghbm", mNewAreaId);
                    }

                    startActivityForResult(intent, 120);
                } else {
                    showToast("请选择所在地区");
                }
            }
            break;
            case R.id.ll_delete_cooperation_address:
                //清空单位地址
                mEtCooperationAddress.setText("");
                break;
            case R.id.btn_join:
                //提交申请
                if (mOneClick.canClick()) {
                    // The confirm dialog appears only after judgeInfo passes, and the join request
                    // is sent only from its agree button.
                    if (judgeInfo()) {
                        //弹出申请确认提示框
                        showDlgObj.showAlertDialog(getString(R.string.service_rights),
                                getString(R.string.service_rights_msg),
                                getString(R.string.think_again), getString(R.string.agree_anthorizen), true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDlgObj.dismiss();

                                        getJoinQuitLaborRequest();
                                    }
                                });
                    }
                }
                break;
            case R.id.tv_not_join:
                // Clears only the visible fields. Emptying the name makes NameChange drop
                // mWorkUnits, but mNewAreaId and mNewStreetId keep their values.
                clearData();
                break;
            case R.id.btn_join_out:
                // Quitting also goes through a confirm dialog; its second button dismisses it and
                // posts the quit request.
                if (mOneClick.canClick()) {
                    showDlgObj.showAlertDialog(getString(R.string.confirm_quit_out_labor),
                            getString(R.string.confirm_quit_out_labor_tips),
                            getString(R.string.think_again), getString(R.string.quit_out), true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDlgObj.dismiss();

                                    //退出工会
                                    getQuitLaborRequest();
                                }
                            });
                }
                break;
            case R.id.tv_choose_finish: {
                //选择完成
                if (mAreaDatas != null && mAreaDatas.size() > 0) {
                    if (StringUtil.isNotBlank(mArea) && mCurAreaPosition != -1) {
                        String isChooseStreet = mAreaDatas.get(mCurAreaPosition).getXzjd();
                        if (StringUtil.isNotBlank(isChooseStreet) && isChooseStreet.equals("1")) {
                            if (StringUtil.isBlank(mStreet) || StringUtil.isBlank(mStreetId)) {
                                showToast("请选择街道");
                                return;
                            }
                        }
                    }
                }

                bIsArea = true;
                if (llStreetItemView.isShown()) {
                    llStreetItemView.setVisibility(View.GONE);
                }

                // Commits the pending picks. Only these mNew values feed the work unit search and
                // the join request.
                mNewArea = mArea;
                mNewAreaId = mAreaId;
                mNewStreet = mStreet;
                mNewStreetId = mStreetId;

                mTvLocationArea.setText(mNewArea + mNewStreet);
                mCurAreaPosition = -1;
            }
            break;
            case R.id.ll_choose_cancel:
                //取消
                bIsArea = true;
                if (llStreetItemView.isShown()) {
                    llStreetItemView.setVisibility(View.GONE);
                }
                break;
            case R.id.view_shade:
                bIsArea = true;
                if (llStreetItemView.isShown()) {
                    llStreetItemView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result first asks for the soft keyboard to be visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Result 104 on request 120 brings a WorkUnits back in "workUnit". Its company name fills
        // the name field with the caret at the end. NameChange keeps mWorkUnits as long as the
        // trimmed text equals that name. Result 105 puts the keyboard on the name field instead.
        if (requestCode == 120 && resultCode == 104) {
            //返回选择的工会或者合作社
            if (data != null) {
                mWorkUnits = (WorkUnits) data.getSerializableExtra("workUnit");
                if (mWorkUnits != null) {
                    String cooName = "";
                    cooName += mWorkUnits.getCompanyName();
                    mEtCooperationName.setText(cooName);
                    mEtCooperationName.setSelection(cooName.length());
                }
            }
        } else if (requestCode == 120 && resultCode == 105) {
            //显示软键盘
            showSoftInputFromWindow(mEtCooperationName);
        }
    }

    /**
     * Resets the form. Setting the texts fires the watchers: the empty name nulls mWorkUnits and
     * the empty address hides its delete button.
     */
    private void clearData() {
        mIsMale = "";
        mRbGroupSex.clearCheck();
        mTvLocationArea.setText("");
        mEtCooperationName.setText("");
        mEtCooperationAddress.setText("");
    }

    /**
     * True when either gender button is checked; the check reads the buttons directly rather than
     * mIsMale.
     */
    private boolean isSex() {
        if (mRbMale.isChecked() || mRbFemale.isChecked()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks in a fixed order and toasts only the first failure: gender, location text, unit name,
     * address, then the declaration tick, which starts selected. Values are trimmed, so
     * whitespace-only input counts as missing.
     */
    private boolean judgeInfo() {
        boolean result = false;

        String area = mTvLocationArea.getText().toString().trim();
        String cooperName = mEtCooperationName.getText().toString().trim();
        String cooperAddress = mEtCooperationAddress.getText().toString().trim();

        if (!isSex()) {
            showToast("请选择性别");
        } else if (StringUtil.isBlank(area)) {
            showToast("请选择所在地区");
        } else if (StringUtil.isBlank(cooperName)) {
            showToast("请选择单位名称");
        } else if (StringUtil.isBlank(cooperAddress)) {
            showToast("请输入单位地址");
        } else if (!mIvCheckDeclare.isSelected()) {
            showToast("请同意中华全国工会入会申请");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Builds the join request from the committed location, the trimmed form texts and the saved
     * name and ID number. The union code is the street id when present, else the district id.
     */
    private void getJoinQuitLaborRequest() {
        String cooAddress = mEtCooperationAddress.getText().toString().trim();
        String cooperName = mEtCooperationName.getText().toString().trim();
        //根据选择区、街道id（如果有街道就传街道编码，否则传区编码）、合作社、合作社id、联合工会id、联合工会name、工会（合作社）地址、cooId

        String laborId = "";
        if (StringUtil.isNotBlank(mNewStreetId)) {
            //有街道
            laborId = mNewStreetId;
        } else {
            //无街道
            laborId = mNewAreaId;
        }

        JoinLaborRequest joinLaborRequest;
        // Company id, union id and union name are sent only while a unit picked from the search is
        // still held. A typed name is sent without them.
        if (mWorkUnits != null) {
            joinLaborRequest = new JoinLaborRequest(
                    UserSaveDataGlobal.getName(),
                    mIsMale,
                    UserSaveDataGlobal.getIdNo(),
                    mNewArea + "",
                    mNewStreet + "",
                    cooAddress + "",
                    cooperName + "",
                    mId,
                    laborId + "",
                    mWorkUnits.getCompanyId() + "",
                    mWorkUnits.getUnionId() + "",
                    mWorkUnits.getUnionName() + "");
        } else {
            joinLaborRequest = new JoinLaborRequest(
                    UserSaveDataGlobal.getName(),
                    mIsMale,
                    UserSaveDataGlobal.getIdNo(),
                    mNewArea + "",
                    mNewStreet + "",
                    cooAddress + "",
                    cooperName + "",
                    mId,
                    laborId + "");
        }

        LogUtil.d("request=" + joinLaborRequest.toString());
        String url = "https://app.example/service/SmartUnionServlet";
        joinQuitLaborRequest(url, joinLaborRequest);
        // The progress dialog opens after the request is queued, and the response listener closes
        // it.
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * Posts the request's JSON text and parses a JoinLaborResponse. Only retCode "9000" reaches
     * the result field: "0" toasts retMsg or a fallback, "1" shows the review panel (state "2")
     * and "2" shows the joined panel (state "1"). A blank or other result changes nothing. Any
     * other retCode toasts retMsg, and failed requests go to errorListener.
     */
    private void joinQuitLaborRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<JoinLaborResponse>() {
        }.getType();
        CustomJsonRequest<JoinLaborResponse> jsObjectRequest =
                new CustomJsonRequest<>
                        (Request.Method.POST, url, jsonObject.toString(), null,
                                null, type, new Response.Listener<JoinLaborResponse>() {

                            @Override
                            public void onResponse(JoinLaborResponse response) {
                                dismissProcessDialog();
                                if (response == null) {
                                    showToast(getString(R.string.system_data_error));
                                } else {
                                    String retCode = response.getRetCode();
                                    String retMsg = response.getRetMsg();

                                    if ("9000".equals(retCode)) {
                                        String result = response.getResult();
                                        if (StringUtil.isNotBlank(result)) {
                                            if (result.equals("0")) {
                                                if (StringUtil.isNotBlank(retMsg)) {
                                                    showToast(retMsg);
                                                } else {
                                                    showToast("提交失败，请稍候再试");
                                                }
                                            } else if (result.equals("1")) {
                                                //申请成功，审核中
                                                mLaborState = "2";
                                                mIsLabor = true;
                                                isToJoinLabor(mIsLabor);
                                            } else if (result.equals("2")) {
                                                //成功
                                                mLaborState = "1";
                                                mIsLabor = true;
                                                isToJoinLabor(mIsLabor);
                                            }
                                        }
                                    } else {
                                        showToast(retMsg);
                                    }
                                }
                            }
                        }, errorListener, mRequestTag);
        requestQueue.add(jsObjectRequest);
    }

    private void getQuitLaborRequest() {
        // The quit request carries only mId.
        QuitLaborRequest quitLaborRequest = new QuitLaborRequest(mId);
        LogUtil.d("request=" + quitLaborRequest.toString());
        String url = "https://app.example/service/SmartUnionServlet";
        quitLaborRequest(url, quitLaborRequest);
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * Same flow as the join call but parses a QuitLaborResponse. Under retCode "9000", result "0"
     * shows the quit-failed panel (state "3") and "1" the quit-done panel (state "4"). Other
     * results leave the screen as it is.
     */
    private void quitLaborRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<QuitLaborResponse>() {
        }.getType();
        CustomJsonRequest<QuitLaborResponse> jsObjectRequest =
                new CustomJsonRequest<>
                        (Request.Method.POST, url, jsonObject.toString(), null,
                                null, type, new Response.Listener<QuitLaborResponse>() {

                            @Override
                            public void onResponse(QuitLaborResponse response) {
                                dismissProcessDialog();
                                if (response == null) {
                                    showToast(getString(R.string.system_data_error));
                                } else {
                                    String retCode = response.getRetCode();
                                    String retMsg = response.getRetMsg();

                                    if ("9000".equals(retCode)) {
                                        String result = response.getResult();
                                        if (StringUtil.isNotBlank(result)) {
                                            if (result.equals("0")) {
                                                //退出失败
                                                mLaborState = "3";
                                                mIsLabor = true;
                                                isToJoinLabor(mIsLabor);
                                            } else if (result.equals("1")) {
                                                //退出成功
                                                mLaborState = "4";
                                                mIsLabor = true;
                                                isToJoinLabor(mIsLabor);
                                            }
                                        }
                                    } else {
                                        showToast(retMsg);
                                    }
                                }
                            }
                        }, errorListener, mRequestTag);
        requestQueue.add(jsObjectRequest);
    }

    /**
     * 获取地区
     */
    private void getAreaList() {
        // The request body comes from Gson serializing an AreaSearchRequest. The join and quit
        // calls instead pass a JSONObject's text.
        Gson gson = new Gson();
        AreaSearchRequest request = new AreaSearchRequest();
        String requestString = gson.toJson(request);
        String url = "https://app.example/service/SmartUnionServlet";
        getAreaList(url, requestString);
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * Parses an AreaSearchResponse and, for retCode "9000", opens the chooser on the returned
     * districts.
     */
    private void getAreaList(String url, String jsonObject) {
        Type type = new TypeToken<AreaSearchResponse>() {
        }.getType();
        CustomJsonRequest<AreaSearchResponse> jsObjectRequest =
                new CustomJsonRequest<>
                        (Request.Method.POST, url, jsonObject, null,
                                null, type, new Response.Listener<AreaSearchResponse>() {

                            @Override
                            public void onResponse(AreaSearchResponse response) {
                                dismissProcessDialog();
                                if (response == null) {
                                    showToast(getString(R.string.system_data_error));
                                } else {
                                    String retCode = response.getRetCode();
                                    String retMsg = response.getRetMsg();

                                    if ("9000".equals(retCode)) {
                                        List<Area> datas = response.getDataList();
                                        if (datas != null && datas.size() > 0) {
                                            bIsArea = true;
                                            // The cache is replaced, not appended to. The panel
                                            // opens in district mode with the street tab hidden.
                                            mAreaDatas.clear();
                                            mAreaDatas.addAll(datas);

                                            if (!llStreetItemView.isShown()) {
                                                llStreetItemView.setVisibility(View.VISIBLE);
                                            }

                                            mAreaStreetAdapter.setAreaData(mAreaDatas);
                                            mTvArea.setText(getString(R.string.card_apply_please_choose));
                                            mTvArea.setTextColor(getResources().getColor(R.color.cTextMoney));
                                            mTvStreet.setVisibility(View.GONE);
                                        } else {
                                            // An empty or missing list leaves the cache and the
                                            // panel as they were.
                                            showToast(getString(R.string.no_datas));
                                        }
                                    } else {
                                        showToast(retMsg);
                                    }
                                }
                            }
                        }, errorListener, mRequestTag);
        requestQueue.add(jsObjectRequest);
    }

    /**
     * 根据区获取街道
     */
    private void getStreetList(String number) {
        Gson gson = new Gson();
        // Builds the street query from the district number taken in the list's click handler.
        StreetSearchRequest request = new StreetSearchRequest(number);
        String requestString = gson.toJson(request);
        String url = "https://app.example/service/SmartUnionServlet";
        getStreetList(url, requestString);
        showProcessDialog(getString(R.string.wait));
    }

    private void getStreetList(String url, String jsonObject) {
        Type type = new TypeToken<StreetSearchResponse>() {
        }.getType();
        CustomJsonRequest<StreetSearchResponse> jsObjectRequest =
                new CustomJsonRequest<>
                        (Request.Method.POST, url, jsonObject, null,
                                null, type, new Response.Listener<StreetSearchResponse>() {

                            @Override
                            public void onResponse(StreetSearchResponse response) {
                                dismissProcessDialog();
                                if (response == null) {
                                    showToast(getString(R.string.system_data_error));
                                } else {
                                    String retCode = response.getRetCode();
                                    String retMsg = response.getRetMsg();

                                    if ("9000".equals(retCode)) {
                                        List<Street> datas = response.getDataList();
                                        // The street list is cleared even when the reply has no
                                        // streets, so streets of the previous district never show.
                                        // The list then switches to street mode even if empty,
                                        // with the district name in the district tab.
                                        mStreetDatas.clear();

                                        if (datas != null && datas.size() > 0) {
                                            mStreetDatas.addAll(datas);
                                        }

                                        bIsArea = false;

                                        mAreaStreetAdapter.setStreetData(mStreetDatas);

                                        mTvArea.setText(mArea);
                                        mTvArea.setTextColor(getResources().getColor(R.color.cText));

                                        mTvStreet.setVisibility(View.VISIBLE);
                                        mTvStreet.setText(getString(R.string.card_apply_please_choose));
                                        mTvStreet.setTextColor(getResources().getColor(R.color.cTextMoney));

                                        // Scrolls the reused list back to its first row for the
                                        // new data.
                                        mLvAreaStreetInfo.setSelection(0);
                                    } else {
                                        showToast(retMsg);
                                    }
                                }
                            }
                        }, errorListener, mRequestTag);
        requestQueue.add(jsObjectRequest);
    }

    /**
     * Watches the unit name field and decides whether the held work unit still matches what the
     * user sees.
     */
    private class NameChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String cooName = mEtCooperationName.getText().toString().trim();

            if (StringUtil.isNotBlank(cooName)) {
                StringUtil.deleteEmoji(mEtCooperationName);

                // A picked unit survives only while the trimmed text equals its company name. Any
                // edit, or a unit with a blank name, drops it, so the request falls back to the
                // typed name.
                if (mWorkUnits != null && StringUtil.isNotBlank(mWorkUnits.getCompanyName())) {
                    if (!cooName.equals(mWorkUnits.getCompanyName())) {
                        mWorkUnits = null;
                    }
                } else {
                    mWorkUnits = null;
                }

                // Text over 60 characters is cut to the first 60 of the trimmed text, with the
                // caret at the end. Setting the text runs this watcher again, which now sees 60
                // characters and stops. Example: pasting 65 characters leaves 60 and shows the
                // toast once.
                if (cooName.length() > 60) {
                    showToast("最多可输入60个汉字，请确认");
                    mEtCooperationName.setText(cooName.substring(0, 60));
                    mEtCooperationName.setSelection(60);
                }
            } else {
                mWorkUnits = null;
            }
        }
    }

    /**
     * Watches the address field to toggle its delete button and apply the same length limit as the
     * name.
     */
    private class AddressChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String cooAddress = mEtCooperationAddress.getText().toString().trim();
            // The delete button is visible only while the trimmed address is non-blank.
            mLlDeleteCooperationAddress.setVisibility(StringUtil.isNotBlank(cooAddress) ? View.VISIBLE : View.GONE);

            StringUtil.deleteEmoji(mEtCooperationAddress);

            if (StringUtil.isNotBlank(cooAddress)) {
                // Same 60-character cut as the name field. The second pass through the watcher
                // sees 60 characters and does nothing more.
                if (cooAddress.length() > 60) {
                    showToast("最多可输入60个汉字，请确认");
                    mEtCooperationAddress.setText(cooAddress.substring(0, 60));
                    mEtCooperationAddress.setSelection(60);
                }
            }
        }
    }
}
