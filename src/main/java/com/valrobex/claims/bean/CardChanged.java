/*
 * Holds one card change record as a flat set of String properties, each starting as an empty
 * string, with a plain getter and setter per field and a start and limit pair at the end. No
 * method touches more than its own field, so there is no shared state, no derived value and no
 * required call order. Values are stored exactly as given: nothing here trims, parses, validates
 * or checks one field against another, so any format rules belong to the code that fills or reads
 * the object.
 */
package com.valrobex.claims.bean;

import java.io.Serializable;

/**
 * Accessors keep the field name's odd casing after get or set, for example getcARDCHANGEAPPLYID
 * for cARDCHANGEAPPLYID; under JavaBeans introspection the property name then comes out equal to
 * the field name, so renaming a field without its accessor pair, or the reverse, splits them into
 * different properties.
 */
public class CardChanged implements Serializable{
	/**
	 * Every field starts as an empty string rather than null, so a fresh instance returns "" from
	 * each getter; a setter given null stores null, and from then on that getter returns null.
	 */
	private String cARDCHANGEAPPLYID = "";// 换卡申请ID
	/**
	 * Kept apart from cARDCHANGEAPPLYID; nothing in this class keeps the two in step, so each must
	 * be set on its own.
	 */
	private String iD = "";
	private String sTATUS = "";// 状态
	private String aPPLYTYPE = "";// 业务类型
	/**
	 * The time fields here and below are plain strings, so no date format and no ordering between
	 * cHECKINTIME and pROCESSTIME is enforced by this class.
	 */
	private String cHECKINTIME = "";
	private String pROCESSPERSON = "";
	private String pROCESSTIME = "";
	private String pROCESSCOMMENT = "";
	private String cHANGECAUSE = "";// 变更原因
	private String nAME = "";
	private String iDCARDNO = "";// 身份证号
	private String rEPORT_LOSS_CARD = "";// 是否已挂失
	private String sEX = "";// 性别
	private String rESIDENCETYPE = "";// 户籍类型
	private String rESIDENCEADDRESS = "";// 户籍地址
	private String bANKFUNC = "";
	private String cURRENTSIDE = "";
	private String oCCUPATION = "";// 职业码
	private String gETCARDWAY = "";// 领卡方式
	private String pAYMODE = "";// 支付方式
	/**
	 * The amount is text, not a number, so this class does no arithmetic, rounding or range check
	 * on it; an empty string is its unset value.
	 */
	private String pAYAMOUNT = "";// 支付金额
	private String pAYDESC = "";
	private String pAYORDER = "";//支付凭证
	private String rECEIVEPERSONNAME = "";// 收件人姓名
	private String rECEIVEPESONMOBILE = "";// 收件人联系手机
	private String rECEIVEADDRESS = "";// 收件人地址
	private String gETCARDREGION = "";
	private String gETCARDPOINT = "";
	private String rEGION = "";// 行政区划
	private String pOSTCOMPANY = "";
	private String pHOTOURL = "";// 照片存放地址
	private String cERTIFICATE_TYPE = "";// 证件类型
	private String iDCARDPHOTO = "";
	private String iDCARDPHOTO2 = "";
	/**
	 * Start and end of validity are independent strings; nothing here checks that the start comes
	 * before the end.
	 */
	private String cERTIFICATE_START_TIME = "";// 证件有效期开始
	private String cERTIFICATE_END_TIME = "";// 证件有效期结束
	private String sCHOOL = "";// 学校名称
	private String sCHOOLROLLPROOF = "";// 学籍证明
	private String iPADDRESS = "";
	private String pOSTCODE = "";
	private String sOURCE = "";
	
	public String getcARDCHANGEAPPLYID() {
		return cARDCHANGEAPPLYID;
	}
	/**
	 * Each setter overwrites the field with the given reference and returns void, so calls cannot
	 * be chained; setting a field twice keeps only the last value.
	 */
	public void setcARDCHANGEAPPLYID(String cARDCHANGEAPPLYID) {
		this.cARDCHANGEAPPLYID = cARDCHANGEAPPLYID;
	}
	public String getiD() {
		return iD;
	}
	public void setiD(String iD) {
		this.iD = iD;
	}
	public String getsTATUS() {
		return sTATUS;
	}
	public void setsTATUS(String sTATUS) {
		this.sTATUS = sTATUS;
	}
	public String getaPPLYTYPE() {
		return aPPLYTYPE;
	}
	public void setaPPLYTYPE(String aPPLYTYPE) {
		this.aPPLYTYPE = aPPLYTYPE;
	}
	public String getcHECKINTIME() {
		return cHECKINTIME;
	}
	public void setcHECKINTIME(String cHECKINTIME) {
		this.cHECKINTIME = cHECKINTIME;
	}
	public String getpROCESSPERSON() {
		return pROCESSPERSON;
	}
	public void setpROCESSPERSON(String pROCESSPERSON) {
		this.pROCESSPERSON = pROCESSPERSON;
	}
	public String getpROCESSTIME() {
		return pROCESSTIME;
	}
	public void setpROCESSTIME(String pROCESSTIME) {
		this.pROCESSTIME = pROCESSTIME;
	}
	public String getpROCESSCOMMENT() {
		return pROCESSCOMMENT;
	}
	public void setpROCESSCOMMENT(String pROCESSCOMMENT) {
		this.pROCESSCOMMENT = pROCESSCOMMENT;
	}
	public String getcHANGECAUSE() {
		return cHANGECAUSE;
	}
	public void setcHANGECAUSE(String cHANGECAUSE) {
		this.cHANGECAUSE = cHANGECAUSE;
	}
	public String getnAME() {
		return nAME;
	}
	public void setnAME(String nAME) {
		this.nAME = nAME;
	}
	public String getiDCARDNO() {
		return iDCARDNO;
	}
	public void setiDCARDNO(String iDCARDNO) {
		this.iDCARDNO = iDCARDNO;
	}
	public String getrEPORT_LOSS_CARD() {
		return rEPORT_LOSS_CARD;
	}
	public void setrEPORT_LOSS_CARD(String rEPORT_LOSS_CARD) {
		this.rEPORT_LOSS_CARD = rEPORT_LOSS_CARD;
	}
	public String getsEX() {
		return sEX;
	}
	public void setsEX(String sEX) {
		this.sEX = sEX;
	}
	public String getrESIDENCETYPE() {
		return rESIDENCETYPE;
	}
	public void setrESIDENCETYPE(String rESIDENCETYPE) {
		this.rESIDENCETYPE = rESIDENCETYPE;
	}
	public String getrESIDENCEADDRESS() {
		return rESIDENCEADDRESS;
	}
	public void setrESIDENCEADDRESS(String rESIDENCEADDRESS) {
		this.rESIDENCEADDRESS = rESIDENCEADDRESS;
	}
	public String getbANKFUNC() {
		return bANKFUNC;
	}
	public void setbANKFUNC(String bANKFUNC) {
		this.bANKFUNC = bANKFUNC;
	}
	public String getcURRENTSIDE() {
		return cURRENTSIDE;
	}
	public void setcURRENTSIDE(String cURRENTSIDE) {
		this.cURRENTSIDE = cURRENTSIDE;
	}
	/**
	 * Accessors are grouped in a different order from the field declarations; each pair still
	 * reads and writes only its own field, so moving them changes nothing.
	 */
	public String getgETCARDWAY() {
		return gETCARDWAY;
	}
	public void setgETCARDWAY(String gETCARDWAY) {
		this.gETCARDWAY = gETCARDWAY;
	}
	public String getgETCARDREGION() {
		return gETCARDREGION;
	}
	public void setgETCARDREGION(String gETCARDREGION) {
		this.gETCARDREGION = gETCARDREGION;
	}
	public String getgETCARDPOINT() {
		return gETCARDPOINT;
	}
	public void setgETCARDPOINT(String gETCARDPOINT) {
		this.gETCARDPOINT = gETCARDPOINT;
	}
	public String getrEGION() {
		return rEGION;
	}
	public void setrEGION(String rEGION) {
		this.rEGION = rEGION;
	}
	public String getpAYMODE() {
		return pAYMODE;
	}
	public void setpAYMODE(String pAYMODE) {
		this.pAYMODE = pAYMODE;
	}
	public String getpAYAMOUNT() {
		return pAYAMOUNT;
	}
	public void setpAYAMOUNT(String pAYAMOUNT) {
		this.pAYAMOUNT = pAYAMOUNT;
	}
	public String getpAYDESC() {
		return pAYDESC;
	}
	public void setpAYDESC(String pAYDESC) {
		this.pAYDESC = pAYDESC;
	}
	public String getpAYORDER() {
		return pAYORDER;
	}
	public void setpAYORDER(String pAYORDER) {
		this.pAYORDER = pAYORDER;
	}
	public String getrECEIVEPERSONNAME() {
		return rECEIVEPERSONNAME;
	}
	public void setrECEIVEPERSONNAME(String rECEIVEPERSONNAME) {
		this.rECEIVEPERSONNAME = rECEIVEPERSONNAME;
	}
	public String getrECEIVEPESONMOBILE() {
		return rECEIVEPESONMOBILE;
	}
	public void setrECEIVEPESONMOBILE(String rECEIVEPESONMOBILE) {
		this.rECEIVEPESONMOBILE = rECEIVEPESONMOBILE;
	}
	public String getrECEIVEADDRESS() {
		return rECEIVEADDRESS;
	}
	public void setrECEIVEADDRESS(String rECEIVEADDRESS) {
		this.rECEIVEADDRESS = rECEIVEADDRESS;
	}
	public String getpOSTCOMPANY() {
		return pOSTCOMPANY;
	}
	public void setpOSTCOMPANY(String pOSTCOMPANY) {
		this.pOSTCOMPANY = pOSTCOMPANY;
	}
	public String getpHOTOURL() {
		return pHOTOURL;
	}
	public void setpHOTOURL(String pHOTOURL) {
		this.pHOTOURL = pHOTOURL;
	}
	public String getiDCARDPHOTO() {
		return iDCARDPHOTO;
	}
	public void setiDCARDPHOTO(String iDCARDPHOTO) {
		this.iDCARDPHOTO = iDCARDPHOTO;
	}
	public String getiDCARDPHOTO2() {
		return iDCARDPHOTO2;
	}
	public void setiDCARDPHOTO2(String iDCARDPHOTO2) {
		this.iDCARDPHOTO2 = iDCARDPHOTO2;
	}
	public String getoCCUPATION() {
		return oCCUPATION;
	}
	public void setoCCUPATION(String oCCUPATION) {
		this.oCCUPATION = oCCUPATION;
	}
	public String getcERTIFICATE_TYPE() {
		return cERTIFICATE_TYPE;
	}
	public void setcERTIFICATE_TYPE(String cERTIFICATE_TYPE) {
		this.cERTIFICATE_TYPE = cERTIFICATE_TYPE;
	}
	public String getcERTIFICATE_START_TIME() {
		return cERTIFICATE_START_TIME;
	}
	public void setcERTIFICATE_START_TIME(String cERTIFICATE_START_TIME) {
		this.cERTIFICATE_START_TIME = cERTIFICATE_START_TIME;
	}
	public String getcERTIFICATE_END_TIME() {
		return cERTIFICATE_END_TIME;
	}
	public void setcERTIFICATE_END_TIME(String cERTIFICATE_END_TIME) {
		this.cERTIFICATE_END_TIME = cERTIFICATE_END_TIME;
	}
	public String getsCHOOL() {
		return sCHOOL;
	}
	public void setsCHOOL(String sCHOOL) {
		this.sCHOOL = sCHOOL;
	}
	public String getsCHOOLROLLPROOF() {
		return sCHOOLROLLPROOF;
	}
	public void setsCHOOLROLLPROOF(String sCHOOLROLLPROOF) {
		this.sCHOOLROLLPROOF = sCHOOLROLLPROOF;
	}
	public String getiPADDRESS() {
		return iPADDRESS;
	}
	public void setiPADDRESS(String iPADDRESS) {
		this.iPADDRESS = iPADDRESS;
	}
	public String getpOSTCODE() {
		return pOSTCODE;
	}
	public void setpOSTCODE(String pOSTCODE) {
		this.pOSTCODE = pOSTCODE;
	}
	public String getsOURCE() {
		return sOURCE;
	}
	public void setsOURCE(String sOURCE) {
		this.sOURCE = sOURCE;
	}
	/**
	 * start and limit are declared after the accessors but behave like every other field: empty by
	 * default, stored as strings and not linked to any other property.
	 */
	private String start = "";
	private String limit = "";

	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
}
