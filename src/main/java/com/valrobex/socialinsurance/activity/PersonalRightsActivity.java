/*
 * Shows the current user's social insurance account details for one chosen year, plus a monthly
 * contribution panel for one chosen month. onCreate binds the views, picks a default year and
 * posts a JSON query built from the stored binding id, ID number and year. The reply's data is
 * kept in mResponse, and setData writes each insurance section into its text views, using "- -"
 * for blank values or missing sections. Changing the year, through the previous/next buttons or
 * the year picker, sends a new query. Changing the month only picks another contribution row
 * already held in mResponse, through setFeeInfogrId. A network error clears mResponse and redraws
 * every field blank.
 */
package com.valrobex.socialinsurance.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.socialinsurance.bean.AccountGongSForm;
import com.valrobex.socialinsurance.bean.AccountPayForm;
import com.valrobex.socialinsurance.bean.AccountShengYForm;
import com.valrobex.socialinsurance.bean.AccountShiyForm;
import com.valrobex.socialinsurance.bean.AccountYangLform;
import com.valrobex.socialinsurance.bean.AccountYilForm;
import com.valrobex.socialinsurance.bean.FeeInfogrIdBean;
import com.valrobex.socialinsurance.request.PersonalRightsRequest;
import com.valrobex.socialinsurance.response.PersonalRightsBaseResponse;
import com.valrobex.socialinsurance.response.PersonalRightsResponse;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RightDropDownPopupWindow;
import com.valrobex.view.pickerview.TimePickerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
 * 个人权益查询界面
 */
public class PersonalRightsActivity extends BaseActivity {

    /**
     * Data part of the last successful reply; null before the first reply, when the server sent no
     * data, or after a network error. setData and setFeeInfogrId read only this field, so it must
     * be replaced before either is called.
     */
    private PersonalRightsResponse mResponse;
    private ScrollView mSlHealthInsuranceData;
    private LinearLayout mLlDate;
    private TextView mTvYear;
    private ImageView mIvYearDownUp;
    /**
     * Year sent with each query; the buttons and picker keep it between mStartYear and the current
     * year.
     */
    private int mCurYear;
    /**
     * Lowest year that the previous button and the year picker allow.
     */
    private final int mStartYear = 1970;
    private TextView mTvMonth;
    private TextView mTvMonthPayState;
    /**
     * 1-based month used as an index into the contribution rows: month 1 reads row 0. setData
     * resets it to 1.
     */
    private int mCurMonth = 1;
    /**
     * Kept as a field so onBackPressed can dismiss it; each showYears call replaces it with a new
     * picker.
     */
    private TimePickerView mTimePickerView;

    // 缴费信息
    private LinearLayout mLlFeeInfogrId;
    private TextView mTvOldBase;  // 养老缴费基数
    private TextView mTvOldPerson;  // 养老个人缴费
    private TextView mTvMedicalBase;  // 医疗缴费基数
    private TextView mTvMedicalPerson;  // 医疗个人缴费
    private TextView mTvUnemploymentBase;  // 失业缴费基数
    private TextView mTvUnemploymentPerson;  // 失业个人缴费
    /**
     * init looks this up from the same view id as mTvMonthPayState, so both fields point at one
     * view; setFeeInfogrId sets its text and colour.
     */
    private TextView mTvPayState;  // 缴费状态

    // 个人养老保险
    private LinearLayout mLlAccountYangLForm;
    private TextView mTvUpToLastPersonAddUp;  // 上年织底个人缴费（元）
    private TextView mTvYearAccountAmount;  // 本年个人帐户金额（元）
    private TextView mTvYearAccountInterest;  // 本年个人帐户利息（元）
    private TextView mTvUpToYearAccountAddUp;  // 上年末个人帐户累计（元）

    // 个人医疗保险
    private LinearLayout mLlAccountYiLform;
    private TextView mTvAllYearAccountTotal;  // 总计
    private TextView mTvAllYearAccountAddUp;  // 历年累计
    private TextView mTvYearAccountMax;  // 本年上限
    private TextView mTvYearAccountActualAddUp;  // 本年实际汇到
    private TextView mTvYearAccountPayAddUp;  // 本年已付金额

    // 个人医疗保险统筹
    private LinearLayout mLlAccountPayForm;
    private TextView mTvInHospitalTimes;  // 住院次数（次）
    private TextView mTvMedicalTreatmentAmount;  // 医疗费总金额（元）
    private TextView mTvClinicAmountt;  // 门诊费用（元）
    private TextView mTvInHospitalAmount;  // 住院费用（元）
    private TextView mTvSpecialClinicAmount;  // 特殊门慢病费用（元）
    private TextView mTvPersonCashPayAddUp;  // 个人现金支付累计（元）
    private TextView mTvApecialClinicAmount;  // 特殊门慢病累计（元）
    private TextView mTvAllYearMedicalAccountAddUp;  // 历年累计个人账户支付（元）
    private TextView mTvMedicalPaymentAddUp;  // 历年累计统筹支付

    // 工伤保险
    private TextView mTvDisabilityDegree;  // 伤残等级
    private TextView mTvIndustrialInjuryPayment;  // 工伤医疗费
    private TextView mTvAssistiveDevicesPayment;  // 辅助器具费用
    private TextView mTvInHospitalDietFee;  // 住院期间伙食费
    private TextView mTvHospitalCarFare;  // 就医城市交通费
    private TextView mTvOnceDisabilitySubvention;  // 一次性伤残补助金
    private TextView mTvDisabilityBenefit;  // 伤残津贴
    private TextView mTvLifeNursingFee;  // 生活护理费
    private TextView mTvOnceInjurySubvention;  // 一次性工伤医疗补助金
    private TextView mTvIndustrialInjuryOtherFee;  // 工伤其它待遇项目

    // 生育保险
    private TextView mTvBornInsurancePayment;  // 生育医疗费
    private TextView mTvBornBenefit;  // 生育津贴
    private TextView mTvBornMedicalBenefit;  // 生育医疗补助
    private TextView mTvBornOtherFee;  // 生育其它待遇项目

    // 失业保险
    private TextView mTvLastUnemploymentNotGetMonths;  // 上一月停发月数（个月）
    private TextView mTvUnemploymentInsuranceEnjoymentStartMonths;  // 失业保险享受核定起始月（年月|如：201501）
    private TextView mTvUnemploymentInsuranceGetMonths;  // 失业保险享受月数（个月）
    private TextView mTvUnemploymentInsuranceGetMonthsAddUp;  // 失业保险累计享受月数（个月）
    private TextView mTvUnemploymentInsuranceGetAmountAddUp;  // 失业保险累计享受金额（元）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_rights);
        // Must run before getPersonalRights, because the query reads mCurYear, which init sets,
        // and the reply fills views that init looks up.
        init();
        // Analytics event, counted once each time the activity is created.
        MobclickAgent.onEvent(getActivity(), UmengEventId.SOCIAL_INSURANCE_PERSONAL_RIGHTS_UV);
        getPersonalRights();
    }

    private void init() {
        setTitle(getString(R.string.personal_rights));

        mSlHealthInsuranceData = (ScrollView) findViewById(R.id.sl_health_insurance_data);
        LinearLayout llYearLast = (LinearLayout) findViewById(R.id.ll_year_last);
        llYearLast.setOnClickListener(this);
        LinearLayout llYearNext = (LinearLayout) findViewById(R.id.ll_year_next);
        llYearNext.setOnClickListener(this);
        LinearLayout llYearList = (LinearLayout) findViewById(R.id.ll_year_list);
        llYearList.setOnClickListener(this);
        mTvYear = (TextView) findViewById(R.id.tv_year);
        // onClick has no case for tv_year, so a tap on the year text reaches only super.onClick.
        mTvYear.setOnClickListener(this);
        mIvYearDownUp = (ImageView) findViewById(R.id.iv_year_down_up);
        mLlDate = (LinearLayout) findViewById(R.id.ll_date);
        mLlDate.setOnClickListener(this);
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mTvMonthPayState = (TextView) findViewById(R.id.tv_month_pay_state);

        // 缴费信息
        mLlFeeInfogrId = (LinearLayout) findViewById(R.id.ll_fee_infogr_id);
        mTvOldBase = (TextView) findViewById(R.id.tv_old_amount_base);
        mTvOldPerson = (TextView) findViewById(R.id.tv_old_amount_person);
        mTvMedicalBase = (TextView) findViewById(R.id.tv_health_amount_base);
        mTvMedicalPerson = (TextView) findViewById(R.id.tv_health_amount_person);
        mTvUnemploymentBase = (TextView) findViewById(R.id.tv_unemployment_amount_base);
        mTvUnemploymentPerson = (TextView) findViewById(R.id.tv_unemployment_amount_person);
        mTvPayState = (TextView) findViewById(R.id.tv_month_pay_state);

        // 个人养老保险
        mLlAccountYangLForm = (LinearLayout) findViewById(R.id.ll_account_yangl_form);
        mTvUpToLastPersonAddUp = (TextView) findViewById(R.id.tv_up_to_last_person_add_up);
        mTvYearAccountAmount = (TextView) findViewById(R.id.tv_year_account_amount);
        mTvYearAccountInterest = (TextView) findViewById(R.id.tv_year_account_interest);
        mTvUpToYearAccountAddUp = (TextView) findViewById(R.id.tv_up_to_year_account_add_up);

        // 个人医疗保险
        mLlAccountYiLform = (LinearLayout) findViewById(R.id.ll_account_yil_form);
        mTvAllYearAccountTotal = (TextView) findViewById(R.id.tv_all_year_account_total);
        mTvAllYearAccountAddUp = (TextView) findViewById(R.id.tv_all_year_account_add_up);
        mTvYearAccountMax = (TextView) findViewById(R.id.tv_year_account_max);
        mTvYearAccountActualAddUp = (TextView) findViewById(R.id.tv_year_account_actual_add_up);
        mTvYearAccountPayAddUp = (TextView) findViewById(R.id.tv_year_account_pay_add_up);

        // 个人医疗保险统筹
        mLlAccountPayForm = (LinearLayout) findViewById(R.id.ll_account_pay_form);
        mTvInHospitalTimes = (TextView) findViewById(R.id.tv_in_hospital_times);
        mTvMedicalTreatmentAmount = (TextView) findViewById(R.id.tv_medical_treatment_amount);
        mTvClinicAmountt = (TextView) findViewById(R.id.tv_clinic_amount);
        mTvInHospitalAmount = (TextView) findViewById(R.id.tv_in_hospital_amount);
        mTvSpecialClinicAmount = (TextView) findViewById(R.id.tv_special_clinic_amount);
        mTvPersonCashPayAddUp = (TextView) findViewById(R.id.tv_person_cash_pay_add_up);
        mTvApecialClinicAmount = (TextView) findViewById(R.id.tv_year_medical_account_pay_add_up);
        mTvAllYearMedicalAccountAddUp = (TextView) findViewById(R.id.tv_all_year_medical_account_add_up);
        mTvMedicalPaymentAddUp = (TextView) findViewById(R.id.tv_medical_treatment_payment_add_up);

        // 工伤保险
        mTvDisabilityDegree = (TextView) findViewById(R.id.tv_disability_degree);
        mTvIndustrialInjuryPayment = (TextView) findViewById(R.id.tv_industrial_injury_payment);
        mTvAssistiveDevicesPayment = (TextView) findViewById(R.id.tv_assistive_devices_payment);
        mTvInHospitalDietFee = (TextView) findViewById(R.id.tv_in_hospital_diet_fee);
        mTvHospitalCarFare = (TextView) findViewById(R.id.tv_hospital_car_fare);
        mTvOnceDisabilitySubvention = (TextView) findViewById(R.id.tv_once_disability_subvention);
        mTvDisabilityBenefit = (TextView) findViewById(R.id.tv_disability_benefit);
        mTvLifeNursingFee = (TextView) findViewById(R.id.tv_life_nursing_fee);
        mTvOnceInjurySubvention = (TextView) findViewById(R.id.tv_once_injury_subvention);
        mTvIndustrialInjuryOtherFee = (TextView) findViewById(R.id.tv_industrial_injury_other_fee);

        // 生育保险
        mTvBornInsurancePayment = (TextView) findViewById(R.id.tv_born_insurance_payment);
        mTvBornBenefit = (TextView) findViewById(R.id.tv_born_benefit);
        mTvBornMedicalBenefit = (TextView) findViewById(R.id.tv_born_medical_benefit);
        mTvBornOtherFee = (TextView) findViewById(R.id.tv_born_other_fee);

        // 失业保险
        mTvLastUnemploymentNotGetMonths = (TextView) findViewById(R.id.tv_last_unemployment_not_get_months);
        mTvUnemploymentInsuranceEnjoymentStartMonths = (TextView) findViewById(R.id.tv_unemployment_insurance_enjoyment_start_months);
        mTvUnemploymentInsuranceGetMonths = (TextView) findViewById(R.id.tv_unemployment_insurance_get_months);
        mTvUnemploymentInsuranceGetMonthsAddUp = (TextView) findViewById(R.id.tv_unemployment_insurance_get_months_add_up);
        mTvUnemploymentInsuranceGetAmountAddUp = (TextView) findViewById(R.id.tv_unemployment_insurance_get_amount_add_up);

        // 默认查询年份：7月及以前查前年，之后查去年
        if (StringUtil.getCurMonth() <= 7) {
            mCurYear = StringUtil.getCurYear() - 2;
        } else {
            mCurYear = StringUtil.getCurYear() - 1;
        }
        // The same "年" suffix is added on every later year change, from the buttons or the picker.
        mTvYear.setText(mCurYear + "年");
    }


    /**
     * Redraws all sections from mResponse and must follow every change to it. It resets mCurMonth
     * to 1 first because setFeeInfogrId uses it as a row index, so a newly loaded year always
     * opens on its first month. Each section either copies its fields, showing blank ones as "-
     * -", or writes "- -" into all its views when mResponse or that section is null.
     */
    private void setData() {
        mCurMonth = 1;
        mTvMonth.setText(String.format(getString(R.string.which_month), "" + mCurMonth));
        setFeeInfogrId();

        if (mResponse != null && mResponse.getAccountyanglform() != null) {
            AccountYangLform accountYangLform = mResponse.getAccountyanglform();
            // Only the pension and medical sections set their container visible; in their else
            // branches, and in the remaining sections, only text is written and visibility is left
            // as it was.
            mLlAccountYangLForm.setVisibility(View.VISIBLE);
            // These checks test only for blankness, unlike changeData in the contribution panel,
            // so a value containing "-" is shown exactly as received.
            mTvUpToLastPersonAddUp.setText(StringUtil.isBlank(accountYangLform.getBic417()) ? "- -" : accountYangLform.getBic417());
            mTvYearAccountAmount.setText(StringUtil.isBlank(accountYangLform.getAae381()) ? "- -" : accountYangLform.getAae381());
            mTvYearAccountInterest.setText(StringUtil.isBlank(accountYangLform.getAae269()) ? "- -" : accountYangLform.getAae269());
            mTvUpToYearAccountAddUp.setText(StringUtil.isBlank(accountYangLform.getBic418()) ? "- -" : accountYangLform.getBic418());
        } else {
            mTvUpToLastPersonAddUp.setText("- -");
            mTvYearAccountAmount.setText("- -");
            mTvYearAccountInterest.setText("- -");
            mTvUpToYearAccountAddUp.setText("- -");
        }

        if (mResponse != null && mResponse.getAccountyilform() != null) {
            mLlAccountYiLform.setVisibility(View.VISIBLE);
            AccountYilForm accountYilForm = mResponse.getAccountyilform();
            mTvAllYearAccountTotal.setText(StringUtil.isBlank(accountYilForm.getAkc094()) ? "- -" : accountYilForm.getAkc094());
            mTvAllYearAccountAddUp.setText(StringUtil.isBlank(accountYilForm.getBke058()) ? "- -" : accountYilForm.getBke058());
            mTvYearAccountMax.setText(StringUtil.isBlank(accountYilForm.getBkc115()) ? "- -" : accountYilForm.getBkc115());
            mTvYearAccountActualAddUp.setText(StringUtil.isBlank(accountYilForm.getBkc007()) ? "- -" : accountYilForm.getBkc007());
            mTvYearAccountPayAddUp.setText(StringUtil.isBlank(accountYilForm.getAke038()) ? "- -" : accountYilForm.getAke038());
        } else {
            mTvAllYearAccountTotal.setText("- -");
            mTvAllYearAccountAddUp.setText("- -");
            mTvYearAccountMax.setText("- -");
            mTvYearAccountActualAddUp.setText("- -");
            mTvYearAccountPayAddUp.setText("- -");
        }

        // No container visibility is changed for this or the following sections.
        if (mResponse != null && mResponse.getAccountpayform() != null) {
            AccountPayForm accountPayForm = mResponse.getAccountpayform();
            mTvInHospitalTimes.setText(StringUtil.isBlank(accountPayForm.getBke076()) ? "- -" : accountPayForm.getBke076());
            mTvMedicalTreatmentAmount.setText(StringUtil.isBlank(accountPayForm.getAkb065()) ? "- -" : accountPayForm.getAkb065());
            mTvClinicAmountt.setText(StringUtil.isBlank(accountPayForm.getBkc009()) ? "- -" : accountPayForm.getBkc009());
            mTvInHospitalAmount.setText(StringUtil.isBlank(accountPayForm.getBkc010()) ? "- -" : accountPayForm.getBkc010());
            mTvSpecialClinicAmount.setText(StringUtil.isBlank(accountPayForm.getBkc011()) ? "- -" : accountPayForm.getBkc011());
            mTvPersonCashPayAddUp.setText(StringUtil.isBlank(accountPayForm.getAkc261()) ? "- -" : accountPayForm.getAkc261());
            mTvApecialClinicAmount.setText(StringUtil.isBlank(accountPayForm.getAke038()) ? "- -" : accountPayForm.getAke038());
            mTvAllYearMedicalAccountAddUp.setText(StringUtil.isBlank(accountPayForm.getBke058()) ? "- -" : accountPayForm.getBke058());
            mTvMedicalPaymentAddUp.setText(StringUtil.isBlank(accountPayForm.getAkc260()) ? "- -" : accountPayForm.getAkc260());
        } else {
            mTvInHospitalTimes.setText("- -");
            mTvMedicalTreatmentAmount.setText("- -");
            mTvClinicAmountt.setText("- -");
            mTvInHospitalAmount.setText("- -");
            mTvSpecialClinicAmount.setText("- -");
            mTvPersonCashPayAddUp.setText("- -");
            mTvApecialClinicAmount.setText("- -");
            mTvAllYearMedicalAccountAddUp.setText("- -");
            mTvMedicalPaymentAddUp.setText("- -");
        }

        if (mResponse != null && mResponse.getAccountgongsform() != null) {
            AccountGongSForm accountGongSForm = mResponse.getAccountgongsform();
            mTvDisabilityDegree.setText(StringUtil.isBlank(accountGongSForm.getAla040()) ? "- -" : accountGongSForm.getAla040());
            mTvIndustrialInjuryPayment.setText(StringUtil.isBlank(accountGongSForm.getAlc111()) ? "- -" : accountGongSForm.getAlc111());
            mTvAssistiveDevicesPayment.setText(StringUtil.isBlank(accountGongSForm.getAlc129()) ? "- -" : accountGongSForm.getAlc129());
            mTvInHospitalDietFee.setText(StringUtil.isBlank(accountGongSForm.getBlc103()) ? "- -" : accountGongSForm.getBlc103());
            mTvHospitalCarFare.setText(StringUtil.isBlank(accountGongSForm.getAlc138()) ? "- -" : accountGongSForm.getAlc138());
            mTvOnceDisabilitySubvention.setText(StringUtil.isBlank(accountGongSForm.getAlc110()) ? "- -" : accountGongSForm.getAlc110());
            mTvDisabilityBenefit.setText(StringUtil.isBlank(accountGongSForm.getAlc122()) ? "- -" : accountGongSForm.getAlc122());
            mTvLifeNursingFee.setText(StringUtil.isBlank(accountGongSForm.getAac428()) ? "- -" : accountGongSForm.getAac428());
            mTvOnceInjurySubvention.setText(StringUtil.isBlank(accountGongSForm.getAlc131()) ? "- -" : accountGongSForm.getAlc131());
            mTvIndustrialInjuryOtherFee.setText(StringUtil.isBlank(accountGongSForm.getAlc124()) ? "- -" : accountGongSForm.getAlc124());
        } else {
            mTvDisabilityDegree.setText("- -");
            mTvIndustrialInjuryPayment.setText("- -");
            mTvAssistiveDevicesPayment.setText("- -");
            mTvInHospitalDietFee.setText("- -");
            mTvHospitalCarFare.setText("- -");
            mTvOnceDisabilitySubvention.setText("- -");
            mTvDisabilityBenefit.setText("- -");
            mTvLifeNursingFee.setText("- -");
            mTvOnceInjurySubvention.setText("- -");
            mTvIndustrialInjuryOtherFee.setText("- -");
        }

        if (mResponse != null && mResponse.getAccountshengyform() != null) {
            AccountShengYForm accountShengYForm = mResponse.getAccountshengyform();
            mTvBornInsurancePayment.setText(StringUtil.isBlank(accountShengYForm.getBmc010()) ? "- -" : accountShengYForm.getBmc010());
            mTvBornBenefit.setText(StringUtil.isBlank(accountShengYForm.getBmc049()) ? "- -" : accountShengYForm.getBmc049());
            mTvBornMedicalBenefit.setText(StringUtil.isBlank(accountShengYForm.getBmc011()) ? "- -" : accountShengYForm.getBmc011());
            mTvBornOtherFee.setText(StringUtil.isBlank(accountShengYForm.getBmc012()) ? "- -" : accountShengYForm.getBmc012());
        } else {
            mTvBornInsurancePayment.setText("- -");
            mTvBornBenefit.setText("- -");
            mTvBornMedicalBenefit.setText("- -");
            mTvBornOtherFee.setText("- -");
        }

        if (mResponse != null && mResponse.getAccountshiyform() != null) {
            AccountShiyForm accountShiyForm = mResponse.getAccountshiyform();
            mTvLastUnemploymentNotGetMonths.setText(StringUtil.isBlank(accountShiyForm.getBjc001()) ? "- -" : accountShiyForm.getBjc001());
            mTvUnemploymentInsuranceEnjoymentStartMonths.setText(StringUtil.isBlank(accountShiyForm.getBjc002()) ? "- -" : accountShiyForm.getBjc002());
            mTvUnemploymentInsuranceGetMonths.setText(StringUtil.isBlank(accountShiyForm.getBjc003()) ? "- -" : accountShiyForm.getBjc003());
            mTvUnemploymentInsuranceGetMonthsAddUp.setText(StringUtil.isBlank(accountShiyForm.getBjc004()) ? "- -" : accountShiyForm.getBjc004());
            mTvUnemploymentInsuranceGetAmountAddUp.setText(StringUtil.isBlank(accountShiyForm.getBjc005()) ? "- -" : accountShiyForm.getBjc005());
        } else {
            mTvLastUnemploymentNotGetMonths.setText("- -");
            mTvUnemploymentInsuranceEnjoymentStartMonths.setText("- -");
            mTvUnemploymentInsuranceGetMonths.setText("- -");
            mTvUnemploymentInsuranceGetMonthsAddUp.setText("- -");
            mTvUnemploymentInsuranceGetAmountAddUp.setText("- -");
        }
    }

    /**
     * Fills the contribution panel from the row for mCurMonth. The panel is hidden when there is
     * no response, no grid, no rows, or fewer rows than the month. For example, with 5 rows, month
     * 5 shows row 4 while month 6 hides the panel. Called from setData after a reply and from the
     * month popup, which needs no new request.
     */
    private void setFeeInfogrId() {
        if (mResponse != null && mResponse.getFeeinfogrid() != null && mResponse.getFeeinfogrid().getRow().size() > 0 && mResponse.getFeeinfogrid().getRow().size() >= mCurMonth) {
            mLlFeeInfogrId.setVisibility(View.VISIBLE);
            FeeInfogrIdBean feeInfogrIdBean = (FeeInfogrIdBean) mResponse.getFeeinfogrid().getRow().get(mCurMonth - 1);
            // Every amount goes through changeData, so blank values and values containing "-" are
            // shown as "- -".
            mTvOldBase.setText(changeData(feeInfogrIdBean.getAic020()));
            mTvOldPerson.setText(changeData(feeInfogrIdBean.getCed020()));
            mTvMedicalBase.setText(changeData(feeInfogrIdBean.getAkc010()));
            mTvMedicalPerson.setText(changeData(feeInfogrIdBean.getCed021()));
            mTvUnemploymentBase.setText(changeData(feeInfogrIdBean.getAjc020()));
            mTvUnemploymentPerson.setText(changeData(feeInfogrIdBean.getCed022()));

            // Colour is chosen by exact match against resource strings: arrears is red, paid is
            // blue, and any other status uses the header text colour.
            if (feeInfogrIdBean.getAac031().equals(getString(R.string.arrearage))) {
                mTvPayState.setTextColor(getResources().getColor(R.color.cRed3));
            } else if (feeInfogrIdBean.getAac031().equals(getString(R.string.already_pay_cost))) {
                mTvPayState.setTextColor(getResources().getColor(R.color.cBlue_bg));
            } else {
                mTvPayState.setTextColor(getResources().getColor(R.color.cTextHead));
            }

            // Text is chosen by substring instead, so any status containing the no_pay string is
            // replaced by the no_pay_cost string. Because the two tests differ, such a status
            // keeps the default colour while its text is replaced.
            if (feeInfogrIdBean.getAac031().contains(getString(R.string.no_pay))) {
                mTvPayState.setText(getString(R.string.no_pay_cost));
            } else {
                mTvPayState.setText(feeInfogrIdBean.getAac031());
            }
        } else {
            mLlFeeInfogrId.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "- -" for blank input or any value containing "-", else the value unchanged. For
     * example, "1200.00" stays "1200.00", while "" and "-35.10" both become "- -".
     */
    private String changeData(String data) {
        return StringUtil.isBlank(data) || data.contains("-") ? "- -" : data;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Passes every click to BaseActivity first, then handles the year and month controls of
        // this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_year_last:
                // Stops at mStartYear: from 1971 one tap reaches 1970, and later taps neither
                // change the year nor send a request.
                if (mCurYear > mStartYear) {
                    mCurYear = mCurYear - 1;
                    mTvYear.setText(mCurYear + "年");
                    getPersonalRights();
                }
                break;

            case R.id.ll_year_list:
                showYears();
                break;

            case R.id.ll_year_next:
                // Stops at the current year, the same upper bound as the picker range; at that
                // year the tap does nothing.
                if (mCurYear < StringUtil.getCurYear()) {
                    mCurYear = mCurYear + 1;
                    mTvYear.setText(mCurYear + "年");
                    getPersonalRights();
                }
                break;

            case R.id.ll_date:
                // A month change sends no request; it only re-reads the rows already in mResponse.
                showMonths();
                break;
        }
    }

    /**
     * 显示年选择器
     */
    private void showYears() {
        // The arrow points up while the picker is open; the dismiss listener below turns it back
        // down.
        mIvYearDownUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_year_list_up));
        // A new picker is built on each open, limited to years only, with the same
        // 1970-to-current-year bounds as the buttons.
        mTimePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR);
        // 设置时间控件上下年的范围
        mTimePickerView.setRange(mStartYear, StringUtil.getCurYear());
        // 当前时间
        mTimePickerView.setTime(new Date());
        mTimePickerView.setYearGravity(2);
        // 不循环
        mTimePickerView.setCyclic(false);
        // 可取消
        mTimePickerView.setCancelable(true);
        //时间选择后回调
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Formatting with pattern "yyyy" keeps only the year digits, which parseInt turns
                // back into mCurYear; the picker range keeps the result between mStartYear and the
                // current year.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.CHINA);
                String chooseDate = "" + sdf.format(date);
                mCurYear = Integer.parseInt(chooseDate);
                mTvYear.setText(mCurYear + "年");
                // A new query is sent on every selection, even if the chosen year equals the one
                // shown.
                getPersonalRights();
            }
        });
        //关闭时恢复下拉图标
        mTimePickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Runs however the picker closes, whether by selection, cancel or a back press, so
                // the arrow is always restored.
                mIvYearDownUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_year_list_down));
            }
        });

        // Shown after all listeners are set, so the first selection is already handled.
        mTimePickerView.show();
    }

    /**
     * 显示月选择器
     */
    private void showMonths() {
        // Popup position p becomes month p + 1, so the array must list months from January in
        // order: position 0 is month 1, position 11 is month 12.
        String[] months = getResources().getStringArray(R.array.all_month_list);
        List<String> mQueryTypeList = Arrays.asList(months);
        RightDropDownPopupWindow mQueryTypePopupWindow = new RightDropDownPopupWindow(getActivity(),
                mQueryTypeList, "");
        mQueryTypePopupWindow.setOnChangeListDataInterface(new RightDropDownPopupWindow.OnChangeListDataInterface() {
            @Override
            public void OnChangeData(int position) {
                // setFeeInfogrId hides the panel if the loaded year has fewer rows than the chosen
                // month.
                mCurMonth = position + 1;
                mTvMonth.setText(String.format(getString(R.string.which_month), "" + mCurMonth));
                setFeeInfogrId();
            }
        });
        // The popup is anchored to the date row that opened it.
        mQueryTypePopupWindow.showQueryFixFrame(mLlDate);
    }

    @Override
    public void onBackPressed() {
        // 如果年控件显示，则隐藏
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            // A back press while the year picker is open only closes the picker; the next one
            // leaves the activity.
            mTimePickerView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected Activity getActivity() {
        // Used as the context for the analytics event, the year picker and the month popup.
        return this;
    }

    /*
    * 个人权益查询
    */
    private void getPersonalRights() {
        // Builds the query from the stored social account binding id, the ID number and mCurYear
        // as a string, then serialises it to JSON with Gson.
        Gson gson = new Gson();
        PersonalRightsRequest personalRightsRequest = new PersonalRightsRequest(UserSaveDataGlobal.getsSocialAccountBindId(), UserSaveDataGlobal.getIdNo(), mCurYear + "");
        String requestString = gson.toJson(personalRightsRequest);
        // Every year query goes to this fixed endpoint as a POST.
        getPersonalRights("https://mobapp.citycard.example/web_hzsmk/CitySecurityServlet", requestString);
        // Shown after the request is queued; Volley delivers the reply later on the main thread,
        // so the dismissProcessDialog call in onResponse runs after this show.
        showProcessDialog(getString(R.string.wait));
    }

    private void getPersonalRights(String url, String jsonObject) {
        // json语法中 需要写 new TypeToken<T>(){}.getType();
        Type type = new TypeToken<PersonalRightsBaseResponse>() {
        }.getType();
        // The TypeToken type tells the request how to parse the reply. errorListener and
        // mRequestTag are inherited from BaseActivity, and network failures go there rather than
        // to the listener below.
        CustomJsonRequest<PersonalRightsBaseResponse> request = new CustomJsonRequest<>(
                Request.Method.POST, url, jsonObject, type,
                new Response.Listener<PersonalRightsBaseResponse>() {
                    @Override
                    public void onResponse(PersonalRightsBaseResponse response) {
                        // The dialog is closed first on every reply, whichever branch follows.
                        dismissProcessDialog();
                        if (response == null || response.getResponse() == null
                                || response.getResponse().getHead() == null) {
                            // In this branch mResponse and the data view's visibility stay as they
                            // were.
                            showToast(getString(R.string.system_data_error));
                        } else {
                            // A missing response, response part or head is handled above with the
                            // data error toast.
                            String retCode = response.getResponse().getHead().getRc();
                            String retMsg = response.getResponse().getHead().getRm();
                            // "0" in the head's rc marks success; calling equals on the literal
                            // also copes with a null rc.
                            if ("0".equals(retCode)) {
                                // The body's data may be null; setData then writes "- -"
                                // everywhere and hides the contribution panel.
                                mResponse = response.getResponse().getBody().getResponsedata();
                                setData();
                                // Visibility is set after setData, so the view only reappears once
                                // its fields hold the new year's values.
                                if (mResponse == null) {
                                    mSlHealthInsuranceData.setVisibility(View.GONE);
                                } else {
                                    mSlHealthInsuranceData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Any non-zero rc hides the data and shows the head's message rm;
                                // mResponse is not replaced here.
                                mSlHealthInsuranceData.setVisibility(View.GONE);
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);

        // Only queued here; the request is sent in the background and the listener above handles
        // the reply.
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponseSupplemental() {
        super.onErrorResponseSupplemental();
        mResponse = null;
        mSlHealthInsuranceData.setVisibility(View.GONE);
        setData();
    }
}
