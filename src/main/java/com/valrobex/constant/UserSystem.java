package com.valrobex.constant;

/**
 * 用户系统(一级菜单轮廓系统编号)
 * */
public class UserSystem {
	/** 财政服务窗 */
	public static final String FINANCE_SERVICE = "0001";
	/** 网络缴费厅 */
	public static final String INTERNET_PAY = "0002";
	/** 校园健身 */
	public static final String CAMPUS_FITNESS = "0004";
	/** 第二课堂 */
	public static final String SECOND_CLASSROOM = "0005";
	/** O2O */
	public static final String O2O = "0007";
	/** 电子商务 */
	public static final String E_COMMERCE = "0008";
	/** WIFI用户 */
	public static final String WIFI_USER = "0009";
	/** 充值记录 */
	public static final String ACCOUNT_RECHARGE = "0012";
	/** 虚拟卡申领 */
	public static final String APPLY_QUERY = "0013";
	/** 电子金融卡挂失 */
	public static final String SMK_LOSS = "0014";
	/** 包含微信、支付宝、百度钱包、市民卡、杭州通、银联、手机号码、账号 */
	public static final String WALLET_QUERY = "0011";
	/** 预付费 */
	public static final String PREPAY = "0017";
	/** 志愿者 */
    public static final String VOLUNTEER = "0018";
    /** 个人中心 */
	public static final String PERSONAL_CENTER = "0010";
	/** 个人中心-登录 */
	public static final String PERSONAL_CENTER_LOGIN = "001001";
	/** 个人中心-账户信息 */
	public static final String PERSONAL_CENTER_ACCOUNT = "001002";
	/** 个人中心-我的卡片 */
	public static final String PERSONAL_CENTER_MY_CARD = "001003";
	/** 个人中心-安全中心 */
	public static final String PERSONAL_CENTER_SECURITY_CENTER = "001004";
	/** 个人中心-二维码 */
	public static final String PERSONAL_CENTER_COLLECTION_CODE = "001005";
	/** 校园卡*/
	public static final String CAMPUSCARD = "0018";
	/**社会保障卡**/
	public static final String SOCIAL_INSURANCE = "0033";
	/**开通钱包挂失**/
	public static final String OPEN_WALLET_LOSS = "0039";
	
	/**工会**/
	public static final String LABORUNION = "0032";
	/**换卡**/
	public static final String CARD_REPLACE="0031";
	/**申领**/
	public static final String CARD_APPLY="0030";	
	/** 平台长廊 */
	public static final String WISDOM_MEDICA = "0020";//互联网+
}
