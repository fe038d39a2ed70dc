/*
 * Integer codes grouped into numeric bands by feature, such as 0–21, 30–32, 40–44, 50–55, 100–130
 * and 1001–1502, each with a short label comment. As static final ints with constant initializers
 * they are compile-time constants. Callers get the values inlined, so any class using them must be
 * recompiled after a value changes. They can serve as switch labels, but one switch may not hold
 * two equal values. Declaration order does not follow value order, so scan the whole class before
 * picking a new number.
 */
package com.valrobex.constant;

public class RequestCodeConst {
	/**
	 * Zero is a live code here, so a caller cannot use 0 to mean that no code was set.
	 */
	public static final int CITIZEN_CARD_LOGIN = 0;// 市民卡登录
	public static final int REAL_NAME_AUTHENTICATION = 1;//只限于市民卡游客
	// 添加市民卡
	public static final int ADD_CITIZEN_CARD = 2;
	// 实名认证
	public static final int MY_CARD_REAL_NAME_AUTHENTICATION = 3;
	/**
	 * The NFC codes take 10 to 14 in a row, and 15 already belongs to CampusFitnessActivity, so
	 * another NFC code needs a value outside this run.
	 */
	public static final int NFC_ORDER_DETAIL = 10;// app nfc
	public static final int NFC_RECHARGE_CITIZEN_CARD = 11;// 虚拟市民卡充值
	public static final int NFC_RECHARGE_IC_CARD = 12;// 地铁ic卡充值
	public static final int NFC_BALANCE_QUERY =13;// 余额查询
	public static final int NFC_RECORD_QUERY = 14;// 记录查询
	public static final int CampusFitnessActivity = 15;// 体适能
	public static final int CampusFitnessActivity_Rigist = 16;// 体适能注册
	public static final int REPORT_LOSS_CERTIFICATE_LOGIN = 17;// 挂失解挂
	public static final int FitnessRegisterActivity_SelectSchool=18;//体适能注册选择学校
	public static final int FitnessSuggestionActivity_SelectSchool=19;//意见建议选择学校
	public static final int  WisdomMedical_Register=20;//互联网+挂号
	public static final int  WisdomMedical_Report=21;//互联网+报告
	public static final int SecondClassroomActivity = 50;// app第二课堂
	public static final int SecondClassroom_Home_Sites = 51;// 主页
	public static final int SecondClassroom_Sites = 52;// 我要报名
	public static final int SecondClassroom_Query = 53;// 投诉
	public static final int SecondClassroom_Verify_Login = 54;// 扫描登录
	public static final int SecondClassroom_Verify_Regist = 55;// 扫描注册
	public static final int Wallet_query = 60;// 余额or明细
	/**
	 * The city-service band runs 40–44 but is declared as 40, 41, 44, 42, 43, so the prepay
	 * location code sits numerically after both bike codes.
	 */
	public static final int Prepay = 40;//城市服务
	public static final int Prepay_Sites = 41;//预付费
	public static final int Prepay_Sites_Location = 44;//预付费定位
	public static final int Public_Bike_Sites = 42;//公共自行车
	public static final int Public_Bike_Sites_Location =43 ;//公共自行车定位
	public static final int Guide_Page = 70;// 引导页
	public static final int Start_AD_Page =71;//启动广告页
	public static final int Volunteer_Benefit_Map=80;//志愿者公益活动
	public static final int Volunteer_Benefit_Map_Refresh=81;//上传位置刷新地图
	public static final int ScanPay_Code_Error = 90;//PC端登录二维码识别错误
	public static final int My_Qr_Code = 91;//我的二维码
	public static final int MY_BILLS = 92;//我的账单
	public static final int BALANCE = 93;//余额
	public static final int QR_CODE_PAY = 94;//扫码付款
	
	public static final int RealNameAuthenticationActivity =101;//实名认证activity
	public static final int RegisterOrFindoutPasswordActivity =102;//找回密码，注册的Activity
	public static final int PersonalCardAddActivity=103;//个人中心-添加个人卡片
	/**
	 * Declared after 101–103 yet smaller; 100–108 forms one run together with 104, which is
	 * declared further down as ACTION_TO_ALL_TRADE_ACCOUNT_ACTIVITY.
	 */
	public static final int CitizenCardLoginActivity = 100;// 注册登录Activity
	public static final int CARD_APPLY = 105;//申领
	public static final int CARD_REPLACE = 106;//换卡
	public static final int CARD_REPLACE_GET_CARD_ADDRESS = 107;//换卡获取旧卡信息
	public static final int CARD_REPLACE_OPEN_SECOND_CLASS = 108;//换卡进入一网通
	//社保
	public static final int SOCIAL_INSURANCE = 110;// 社保
	//campuscard
	public static final int CAMPUS_CARD_CHOOSE_SCHOOL = 130;//市民卡选择学校
	//laborunion
	public static final int LABOR_UNION = 120;// 工会一网通
	

	public static final int ACTION_TO_ALL_TRADE_ACCOUNT_ACTIVITY   		= 104;//从全部交易到账提醒
	/**
	 * The recharge codes 30–32 have the same names and values as in ResultCodeConst, so comparing
	 * a value against either class's constant gives the same answer.
	 */
	public static final int  Account_Card_Recharge 							=30;//账户充值
	public static final int  Personal_Card_Recharge 							=31;//我的卡片充值
	public static final int  Personal_Account_Recharge 						=32;//个人账户充值
	
	public static final int ACTION_PREPAY = 1201;//预付费
	public static final int REQUEST_CODE_CHOOSE_SCHOOL = 1202;	//学校
	public static final int REQUEST_CODE_PICK_PHOTO = 1201;// 选择照片(一照通)
	public static final int REQUEST_CODE_TAKE_PERSON_PHOTO = 1203;// 个人照片(一照通)
	/**
	 * Takes 1209, the value after the temporary-registration code 1208, rather than a value next
	 * to 1203.
	 */
	public static final int REQUEST_CODE_TAKE_PERSON_PHOTO1 = 1209;// 个人照片
	public static final int REQUEST_CODE_ID_CARD_FRONT = 1204;// 身份证正面(一照通)
	public static final int REQUEST_CODE_ID_CARD_BACK = 1205;// 身份证背面(一照通)
	public static final int REQUEST_CODE_TAKE_OTHER_WAY = 1206;// 不想拍照
	public static final int REQUEST_CODE_REGISTERED_RESIDENCE = 1207;// 户口簿
	public static final int REQUEST_CODE_TEMPORARY_REGISTRATION = 1208;// 暂时户口
	public static final int REQUEST_FORGET_PAY_PWD=1502;//忘记支付密码
	public static final int REQUEST_CAPTURE = 1401;//扫描二维码
	public static final int REQUEST_BANK_CARD_DECLARATION = 1302;//申报
	
	//银行卡绑定的webactivity
	public static final int REQUEST_GET_CARD_BANK_SITES = 1301;
	public static final int REQUEST_QRCODE_PAY = 1501;//扫码支付
	/**
	 * 1400 and REQUEST_CAPTURE's 1401 share the 14xx range although they are declared apart; 1501
	 * pairs with REQUEST_FORGET_PAY_PWD's 1502 in the same way.
	 */
	public static final int REQUEST_RESET_TRADE_OR_SERVICE_PWD  = 1400;//重置支付密码或服务密码
	
	/**
	 * The action codes run 1001–1005 with no gaps, so the next free value in this run is 1006.
	 */
	public static final int ACTION_FINISH_CURRENT_ACTIVITY = 1001;//关闭当前activity
	public static final int ACTION_TAP_OUT_LOGIN_IN 		= 1002;//登出并重新登录
	public static final int ACTION_REFRESH_CURRENT_ACTIVITY = 1003;//刷新当前页面
	public static final int ACTION_UPGRADE_TO_LV3 = 1004;//登录自动刷新实名升级提醒
	public static final int ACTION_SET_PAY_PWD = 1005;//设置支付密码弹窗页面
	/**
	 * The volunteer real-name codes use 1101–1103, a separate hundred from the 1001–1005 actions.
	 */
	public static final int REAL_NAME_AUTHENTICATION_VOLUNTEER_SIGN_IN=1101;//志愿者签到
	public static final int REAL_NAME_AUTHENTICATION_VOLUNTEER_BENEFIT=1102;//志愿者掉落实名认证
	public static final int REAL_NAME_AUTHENTICATION_VOLUNTEER_BENEFIT_TIME=1103;//年检时间
}
