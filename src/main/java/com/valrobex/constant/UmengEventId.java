/*
 * Event keys for usage counts. Each value is its own field name in lower case, so no two keys
 * collide and a key can be found from its field name alone. Most features pair a visitor key
 * ending in _uv with a total-times key ending in _count, as their Javadoc labels say. The register
 * and login method keys end in _from instead. The fields are static but not final, so they are not
 * compile-time constants: they are read at run time, cannot be switch labels, and can be
 * reassigned by any class.
 */
package com.valrobex.constant;

public class UmengEventId {
	/** 注册新用户 */
	public static String REGISTER_COUNT = "register_count";
	/** 注册方式 */
	public static String REGISTER_FROM = "register_from";
	/** 登录人数 */
	public static String LOGIN_COUNT = "login_count";
	/** 登录方式 */
	public static String LOGIN_FROM = "login_from";
	/** 分享总次数 */
	public static String SHARE_COUNT = "share_count";

	/** pc端访问人数 */
	public static String PC_UV = "pc_uv";
	/**账户记录-账户记录-立即充值-充值总次数**/
	public static String PC_IMMEDIATELY_RECHARGE_COUNT = "pc_immediately_recharge_count";
	/**账户记录-账户记录-个人账户余额-个人账户余额查询总次数**/
	public static String PC_ACCOUNT_BALANCE_COUNT = "pc_account_balance_count";
	/**账户记录-账户记录-个人账户余额-个人账户充值记录-充值记录总次数**/
	public static String PC_ACCOUNT_BALANCE_RECHARGE_COUNT = "pc_account_balance_recharge_count";
	/**账户记录-账户记录-个人账户余额-个人账户充值记录-交易记录总次数**/
	public static String PC_ACCOUNT_BALANCE_TRANSACTION_RECORD_COUNT = "pc_account_balance_transaction_record_count";

	/** 挂失服务访问人数 */
	public static String LOSS_UV = "loss_uv";
	/** 挂失解挂总次数 */
	public static String LOSS_COUNT = "loss_count";
	/** 挂失解挂-挂失市民卡总次数 */
	public static String LOSS_CARD_COUNT = "loss_card_count";
	/** 挂失解挂-挂失证件总次数 */
	public static String LOSS_CERTIFICATE_COUNT = "loss_certificate_count";

	/** 理赔查询访问人数 */
	public static String CLAIMS_QUERY_UV = "claims_query_uv";
	/** 理赔查询总次数 */
	public static String CLAIMS_QUERY_COUNT = "claims_query_count";

	/** 互联网+访问人数 */
	public static String WM_UV = "wm_uv";
	/** 互联网+挂号访问人数 */
	public static String WM_ORDER_REGISTER_UV = "wm_order_register_uv";
	/** 互联网+报告访问人数 */
	public static String WM_REPORT_QUERY_UV = "wm_report_query_uv";
	/** 互联网+挂号-确认挂号总次数 */
	public static String WM_CONFIRM_REGISTER_COUNT = "wm_confirm_register_count";
	/** 互联网+报告-查询总次数 */
	public static String WM_REPORT_QUERY_COUNT = "wm_report_query_count";

	/** 卡片交易访问人数 */
	public static String CARD_TRANSACTION_QUERY_UV = "card_transaction_query_uv";
	/** 卡片交易查询总次数 */
	public static String CARD_TRANSACTION_QUERY_COUNT = "card_transaction_query_count";

	/** 第二课堂验证登录访问人数 */
	public static String SC_UV = "sc_uv";
	/** 第二课堂查询总次数 */
	public static String SC_QUERY_COUNT = "sc_query_count";

	/** 体适能统计访问人数 */
	public static String CF_UV = "cf_uv";
	/** 体适能统计注册总次数 */
	public static String CF_REGINTERT_COUNT = "cf_regintert_count";

	/** 充值统计访问人数 */
	public static String AR_RECHARGE_CARD_UV = "ar_recharge_card_uv";
	/**
	 * Visitor key for bank-card recharge, under the same recharge heading as the card recharge key
	 * above; its total-times partner is AR_BANK_CARD_RECHARGE_COUNT.
	 */
	public static String AR_BANK_CARD_RECHARGE_UV = "ar_bank_card_recharge_uv";
	/** 充值总次数 */
	public static String AR_RECHARGE_COUNT = "ar_recharge_count";
	/**
	 * Total for card recharges, kept apart from the overall AR_RECHARGE_COUNT above; whether one
	 * recharge bumps both keys is decided by the callers.
	 */
	public static String AR_RECHARGE_CARD_COUNT = "ar_recharge_card_count";
    /**
     * Total-times partner of AR_BANK_CARD_RECHARGE_UV. Like AR_RECHARGE_CARD_COUNT it has no
     * Javadoc of its own and falls under the recharge group's labels.
     */
    public static String AR_BANK_CARD_RECHARGE_COUNT = "ar_bank_card_recharge_count";
	/** 钱包查询访问人数 */
	public static String WALLET_QUERY_UV = "wallet_query_uv";
	/** 我的钱包查询总次数 */
	public static String WALLET_QUERY_COUNT = "wallet_query_count";

	/** 网点查询-网点-营业网点统计访问人数 */
	public static String BUSINESS_SITES_UV = "business_sites_uv";
	/** 网点查询-网点-服务网点统计访问人数 */
	public static String SERVICE_SITES_UV = "service_sites_uv";
	/** 网点查询-网点-特惠服务统计访问人数 */
	public static String SPECIAL_OFFER_UV = "special_offer_uv";
	/** 网点查询-网点-图书馆统计访问人数 */
	public static String LIBRARY_UV = "library_uv";

	/** 社保查询访问人数 */
	public static String SOCIAL_INSURANCE_QUERY_UV = "social_insurance_query_uv";
	/** 个人信息访问人数 */
	public static String SOCIAL_INSURANCE_INFO_UV = "social_insurance_info_uv";
	/** 缴费记录-访问人数 */
	public static String SOCIAL_INSURANCE_PAYMENT_RECORDS_UV = "social_insurance_payment_records_uv";
	/** 缴费记录-养老访问人数 */
	public static String SOCIAL_INSURANCE_PAYMENT_OLD_RECORDS_UV = "social_insurance_payment_old_records_uv";
	/** 缴费记录-失业访问人数 */
	public static String SOCIAL_INSURANCE_PAYMENT_UNEMPLOYMENT_RECORDS_UV = "social_insurance_payment_unemployment_records_uv";
	/** 缴费记录-医疗访问人数 */
	public static String SOCIAL_INSURANCE_PAYMENT_HEALTH_RECORDS_UV = "social_insurance_payment_health_records_uv";
	/** 缴费记录-工伤访问人数 */
	public static String SOCIAL_INSURANCE_PAYMENT_INJURY_RECORDS_UV = "social_insurance_payment_injury_records_uv";
	/** 缴费记录-生育访问人数 */
	public static String SOCIAL_INSURANCE_PAYMENT_MATERNITY_RECORDS_UV = "social_insurance_payment_maternity_records_uv";
	/** 社会保障卡查询 */
	public static String SOCIAL_HEALTH_INSURANCE_QUERY_UV = "social_health_insurance_query_uv";
	/** 个人权益单查询 */
	public static String SOCIAL_INSURANCE_PERSONAL_RIGHTS_UV = "social_insurance_personal_rights_uv";
	/** 医疗共济 */
	public static String SOCIAL_HEALTH_INSURANCE_SHARING_UV = "social_health_insurance_sharing_uv";
	/** 医疗转移 */
	public static String SOCIAL_HEALTH_INSURANCE_TRANSFER_UV = "social_health_insurance_transfer_uv";
}
