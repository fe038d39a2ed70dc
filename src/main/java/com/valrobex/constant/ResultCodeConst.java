/*
 * Integer codes with label comments, a separate set of values from RequestCodeConst even where the
 * names match.
 */
package com.valrobex.constant;

public class ResultCodeConst {
	public static final int CitizenCardLoginActivity = 100;// 注册登录Activity
	public static final int NFC_READ_CARD = 10;// 读卡
	public static final int NFC_REFRESH_ORDER_LIST = 11;// 刷新nfc
	public static final int CampusFitnessActivity = 15;// 体适能
	public static final int CampusFitnessActivity_Rigist = 16;// 体适能注册
	public static final int  WisdomMedical_Register=20;//互联网+挂号
	public static final int  WisdomMedical_Report=21;//互联网+报告
	public static final int RealNameAuthenticationActivity =101;//实名认证activity
	public static final int RegisterOrFindoutPasswordActivity =102;//找回密码，注册的Activity
	public static final int PersonalCardAddActivity=103;//个人中心-添加个人卡片
	public static final int SecondClassroomActivity=50;//app第二课堂
	/**
	 * 30–32 equal the RequestCodeConst recharge codes of the same names.
	 */
	public static final int  Account_Card_Recharge =30;//账户充值
	public static final int  Personal_Card_Recharge =31;//我的卡片充值
	public static final int  Personal_Account_Recharge =32;//个人账户充值
	public static final int  Wallet_query =60;//余额明细
	/**
	 * Most name-alike pairs share values, but Prepay is 70 here and 40 in RequestCodeConst, where
	 * 70 is Guide_Page.
	 */
	public static final int Prepay = 70;//预付费
	public static final int Prepay_Search_Address=71;//预付费搜索地址
	public static final int Public_Bike_Search_Address=72;//公共自行车搜索地址
    /**
     * LABOR_UNION is 104 here against 120 in RequestCodeConst.
     */
    public static final int LABOR_UNION = 104;//工会一网通
    public static final int LABOR_UNION_INPUT = 105;//工会一网通
    /**
     * 10003 lies far above every other value in this class, so it cannot clash with them.
     */
    public static final int FITNESS_MODIFY_INFO_SUCCESS = 10003;//体适能修改信息
	public static final int FitnessSuggestionActivity_SelectSchool=19;//意见建议选择学校
	public static final int FitnessRegisterActivity_SelectSchool=18;//体适能注册选择学校
}
