/*
 * Holds one card application record as String fields, each with a getter and setter and no other
 * logic. Every field starts as the empty string, and setters store whatever they get, null
 * included. Each getter except getrEGION turns a stored null into "" and writes that back, so one
 * read leaves the field non-null; getrEGION returns the field as stored. CardApplyReplaceData
 * creates an empty instance on demand and hands it out for callers to fill.
 */
package com.valrobex.claims.bean;

public class CardApplyBean {

	/**
	 * Starting every field at "" means a bean built with the no-argument constructor reads as
	 * empty strings without any setter call.
	 */
	private String aDDRESS = "";
	private String aPPLYCARDTYPE = "";
	private String bRANK = "";
	private String bRANKNAME = "";
	private String cARDAPPLYID = "";
	private String cARDMEDICALCOMPANY = "";
	private String cARDMEDICALINSURANCE = "";
	private String cARDPLACECODE = "";
	private String aREACODE = "";
	private String cARDRESIDENCE = "";
	private String cERTIFICATE_END_TIME = "";
	private String cERTIFICATE_START_TIME = "";
	private String cERTIFICATE_TYPE = "";
	private String cHECKINTIME = "";
	private String iD = "";
	private String iDCARD = "";
	private String iDCARDPHOTO = "";
	private String iDCARDPHOTO2 = "";
	private String limit = "";
	private String mEDICALCOMPANY = "";
	private String mEDICALINSURANCE = "";
	private String nATIONAL = "";
	private String oCCUPATION = "";
	private String oRIGIN = "";
	private String pHOTOURL = "";
	private String pROCESSCOMMENT = "";
	private String pROCESSPERSON = "";
	private String pROCESSSTATE = "";
	private String pROCESSTIME = "";
	private String rECEIVEPALACE = "";
	private String rEGION = "";
	private String rESIDENCEADDRESS = "";
	private String rESIDENCETYPE = "";
	private String sEX = "";
	private String sOURCE = "";
	private String sTATUS = "";
	private String start = "";
	private String tELEPHONE = "";
	private String uSERNAME = "";
	private String zIPCODE = "";

	//联系人信息
	private String pARENTNAME = "";  //联系人姓名
	private String pARENTCARTTYPE = "";  //联系人证件类型
	private String pARENTCARDID = "";    //联系人证件编号
	private String hOMETEL = "";  //联系人电话

	//学生信息
	private String sCHOOLROLLPROOF = ""; //学生证明文件
	private String sCHOOL = ""; //学校名称

	public String getaDDRESS() {
		// The assignment inside return stores "" and yields it: after setaDDRESS(null), this
		// returns "" and the field holds "" from then on.
		if (aDDRESS == null) {
			return aDDRESS = "";
		} else
			return aDDRESS;
	}

	/**
	 * Setters do no trimming or checking; a null passed here stays until the next getter call
	 * replaces it.
	 */
	public void setaDDRESS(String aDDRESS) {
		this.aDDRESS = aDDRESS;
	}

	public String getaPPLYCARDTYPE() {
		if (aPPLYCARDTYPE == null) {
			return aPPLYCARDTYPE = "";
		} else
			return aPPLYCARDTYPE;
	}

	public void setaPPLYCARDTYPE(String aPPLYCARDTYPE) {
		this.aPPLYCARDTYPE = aPPLYCARDTYPE;
	}

	/**
	 * Same null-to-empty pattern as getaDDRESS; every getter below repeats it except getrEGION.
	 */
	public String getbRANK() {
		if (bRANK == null) {
			return bRANK = "";
		} else
			return bRANK;
	}

	public void setbRANK(String bRANK) {
		this.bRANK = bRANK;
	}

	public String getbRANKNAME() {
		if (bRANKNAME == null) {
			return bRANKNAME = "";
		} else
			return bRANKNAME;
	}

	public void setbRANKNAME(String bRANKNAME) {
		this.bRANKNAME = bRANKNAME;
	}

	/**
	 * A non-null value is returned unchanged, including "", so callers cannot tell an unset field
	 * from one set to "".
	 */
	public String getcARDAPPLYID() {
		if (cARDAPPLYID == null) {
			return cARDAPPLYID = "";
		} else
			return cARDAPPLYID;
	}

	public void setcARDAPPLYID(String cARDAPPLYID) {
		this.cARDAPPLYID = cARDAPPLYID;
	}

	public String getcARDMEDICALCOMPANY() {
		if (cARDMEDICALCOMPANY == null) {
			return cARDMEDICALCOMPANY = "";
		} else
			return cARDMEDICALCOMPANY;
	}

	public void setcARDMEDICALCOMPANY(String cARDMEDICALCOMPANY) {
		this.cARDMEDICALCOMPANY = cARDMEDICALCOMPANY;
	}

	public String getcARDMEDICALINSURANCE() {
		if (cARDMEDICALINSURANCE == null) {
			return cARDMEDICALINSURANCE = "";
		} else
			return cARDMEDICALINSURANCE;
	}

	public void setcARDMEDICALINSURANCE(String cARDMEDICALINSURANCE) {
		this.cARDMEDICALINSURANCE = cARDMEDICALINSURANCE;
	}

	public String getcARDPLACECODE() {
		if (cARDPLACECODE == null) {
			return cARDPLACECODE = "";
		} else
			return cARDPLACECODE;
	}

	public void setcARDPLACECODE(String cARDPLACECODE) {
		this.cARDPLACECODE = cARDPLACECODE;
	}

	/**
	 * aREACODE is separate from cARDPLACECODE; each getter reads only its own field.
	 */
	public String getaREACODE() {
		if (aREACODE == null) {
			return aREACODE = "";
		} else
			return aREACODE;
	}

	public void setaREACODE(String aREACODE) {
		this.aREACODE = aREACODE;
	}

	public String getcARDRESIDENCE() {
		if (cARDRESIDENCE == null) {
			return cARDRESIDENCE = "";
		} else
			return cARDRESIDENCE;
	}

	public void setcARDRESIDENCE(String cARDRESIDENCE) {
		this.cARDRESIDENCE = cARDRESIDENCE;
	}

	/**
	 * Held as plain text; nothing here parses it, so its format is whatever the setter was given,
	 * and an empty result means unset or set blank.
	 */
	public String getcERTIFICATE_END_TIME() {
		if (cERTIFICATE_END_TIME == null) {
			return cERTIFICATE_END_TIME = "";
		} else
			return cERTIFICATE_END_TIME;
	}

	public void setcERTIFICATE_END_TIME(String cERTIFICATE_END_TIME) {
		this.cERTIFICATE_END_TIME = cERTIFICATE_END_TIME;
	}

	/**
	 * This class never compares the start and end times, so an end before the start is stored as
	 * given.
	 */
	public String getcERTIFICATE_START_TIME() {
		if (cERTIFICATE_START_TIME == null) {
			return cERTIFICATE_START_TIME = "";
		} else
			return cERTIFICATE_START_TIME;
	}

	public void setcERTIFICATE_START_TIME(String cERTIFICATE_START_TIME) {
		this.cERTIFICATE_START_TIME = cERTIFICATE_START_TIME;
	}

	public String getcERTIFICATE_TYPE() {
		if (cERTIFICATE_TYPE == null) {
			return cERTIFICATE_TYPE = "";
		} else
			return cERTIFICATE_TYPE;
	}

	public void setcERTIFICATE_TYPE(String cERTIFICATE_TYPE) {
		this.cERTIFICATE_TYPE = cERTIFICATE_TYPE;
	}

	public String getcHECKINTIME() {
		if (cHECKINTIME == null) {
			return cHECKINTIME = "";
		} else
			return cHECKINTIME;
	}

	public void setcHECKINTIME(String cHECKINTIME) {
		this.cHECKINTIME = cHECKINTIME;
	}

	/**
	 * iD and cARDAPPLYID are separate fields with separate accessors; setting one leaves the other
	 * untouched.
	 */
	public String getiD() {
		if (iD == null) {
			return iD = "";
		} else
			return iD;
	}

	public void setiD(String iD) {
		this.iD = iD;
	}

	public String getiDCARD() {
		if (iDCARD == null) {
			return iDCARD = "";
		} else
			return iDCARD;
	}

	public void setiDCARD(String iDCARD) {
		this.iDCARD = iDCARD;
	}

	/**
	 * Stores the string exactly as set; no file or network access happens here, whatever the value
	 * holds.
	 */
	public String getiDCARDPHOTO() {
		if (iDCARDPHOTO == null) {
			return iDCARDPHOTO = "";
		} else
			return iDCARDPHOTO;
	}

	public void setiDCARDPHOTO(String iDCARDPHOTO) {
		this.iDCARDPHOTO = iDCARDPHOTO;
	}

	public String getiDCARDPHOTO2() {
		if (iDCARDPHOTO2 == null) {
			return iDCARDPHOTO2 = "";
		} else
			return iDCARDPHOTO2;
	}

	public void setiDCARDPHOTO2(String iDCARDPHOTO2) {
		this.iDCARDPHOTO2 = iDCARDPHOTO2;
	}

	/**
	 * limit keeps a lower-case name, so its accessors are getLimit and setLimit instead of the
	 * get-plus-field-name pattern used elsewhere.
	 */
	public String getLimit() {
		if (limit == null) {
			return limit = "";
		} else
			return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getmEDICALCOMPANY() {
		if (mEDICALCOMPANY == null) {
			return mEDICALCOMPANY = "";
		} else
			return mEDICALCOMPANY;
	}

	public void setmEDICALCOMPANY(String mEDICALCOMPANY) {
		this.mEDICALCOMPANY = mEDICALCOMPANY;
	}

	/**
	 * mEDICALINSURANCE is distinct from cARDMEDICALINSURANCE; each getter only reads its own
	 * field.
	 */
	public String getmEDICALINSURANCE() {
		if (mEDICALINSURANCE == null) {
			return mEDICALINSURANCE = "";
		} else
			return mEDICALINSURANCE;
	}

	public void setmEDICALINSURANCE(String mEDICALINSURANCE) {
		this.mEDICALINSURANCE = mEDICALINSURANCE;
	}

	public String getnATIONAL() {
		if (nATIONAL == null) {
			return nATIONAL = "";
		} else
			return nATIONAL;
	}

	public void setnATIONAL(String nATIONAL) {
		this.nATIONAL = nATIONAL;
	}

	public String getoCCUPATION() {
		if (oCCUPATION == null) {
			return oCCUPATION = "";
		} else
			return oCCUPATION;
	}

	public void setoCCUPATION(String oCCUPATION) {
		this.oCCUPATION = oCCUPATION;
	}

	public String getoRIGIN() {
		if (oRIGIN == null) {
			return oRIGIN = "";
		} else
			return oRIGIN;
	}

	public void setoRIGIN(String oRIGIN) {
		this.oRIGIN = oRIGIN;
	}

	public String getpHOTOURL() {
		if (pHOTOURL == null) {
			return pHOTOURL = "";
		} else
			return pHOTOURL;
	}

	public void setpHOTOURL(String pHOTOURL) {
		this.pHOTOURL = pHOTOURL;
	}

	public String getpROCESSCOMMENT() {
		if (pROCESSCOMMENT == null) {
			return pROCESSCOMMENT = "";
		} else
			return pROCESSCOMMENT;
	}

	public void setpROCESSCOMMENT(String pROCESSCOMMENT) {
		this.pROCESSCOMMENT = pROCESSCOMMENT;
	}

	public String getpROCESSPERSON() {
		if (pROCESSPERSON == null) {
			return pROCESSPERSON = "";
		} else
			return pROCESSPERSON;
	}

	public void setpROCESSPERSON(String pROCESSPERSON) {
		this.pROCESSPERSON = pROCESSPERSON;
	}

	/**
	 * pROCESSSTATE, pROCESSTIME, pROCESSPERSON and pROCESSCOMMENT are set one by one; nothing here
	 * keeps them consistent with each other.
	 */
	public String getpROCESSSTATE() {
		if (pROCESSSTATE == null) {
			return pROCESSSTATE = "";
		} else
			return pROCESSSTATE;
	}

	public void setpROCESSSTATE(String pROCESSSTATE) {
		this.pROCESSSTATE = pROCESSSTATE;
	}

	public String getpROCESSTIME() {
		if (pROCESSTIME == null) {
			return pROCESSTIME = "";
		} else
			return pROCESSTIME;
	}

	public void setpROCESSTIME(String pROCESSTIME) {
		this.pROCESSTIME = pROCESSTIME;
	}

	/**
	 * The null check runs on each call, so a null set between two reads is caught by the next
	 * read.
	 */
	public String getrECEIVEPALACE() {
		if (rECEIVEPALACE == null) {
			return rECEIVEPALACE = "";
		} else
			return rECEIVEPALACE;
	}

	public void setrECEIVEPALACE(String rECEIVEPALACE) {
		this.rECEIVEPALACE = rECEIVEPALACE;
	}

	/**
	 * Unlike the other getters this one has no null check: after setrEGION(null) it returns null,
	 * so callers must handle that case themselves.
	 */
	public String getrEGION() {
		return rEGION;
	}

	/**
	 * Because getrEGION does not normalise, a null stored here stays null across any number of
	 * reads.
	 */
	public void setrEGION(String rEGION) {
		this.rEGION = rEGION;
	}

	public String getrESIDENCEADDRESS() {
		if (rESIDENCEADDRESS == null) {
			return rESIDENCEADDRESS = "";
		} else
			return rESIDENCEADDRESS;
	}

	public void setrESIDENCEADDRESS(String rESIDENCEADDRESS) {
		this.rESIDENCEADDRESS = rESIDENCEADDRESS;
	}

	/**
	 * rESIDENCETYPE and cARDRESIDENCE are distinct fields; this getter reads only the former.
	 */
	public String getrESIDENCETYPE() {
		if (rESIDENCETYPE == null) {
			return rESIDENCETYPE = "";
		} else
			return rESIDENCETYPE;
	}

	public void setrESIDENCETYPE(String rESIDENCETYPE) {
		this.rESIDENCETYPE = rESIDENCETYPE;
	}

	public String getsEX() {
		if (sEX == null) {
			return sEX = "";
		} else
			return sEX;
	}

	public void setsEX(String sEX) {
		this.sEX = sEX;
	}

	public String getsOURCE() {
		if (sOURCE == null) {
			return sOURCE = "";
		} else
			return sOURCE;
	}

	public void setsOURCE(String sOURCE) {
		this.sOURCE = sOURCE;
	}

	/**
	 * sTATUS is a separate field from pROCESSSTATE; updating one does not change the other.
	 */
	public String getsTATUS() {
		if (sTATUS == null) {
			return sTATUS = "";
		} else
			return sTATUS;
	}

	public void setsTATUS(String sTATUS) {
		this.sTATUS = sTATUS;
	}

	/**
	 * start, like limit, uses a lower-case name and so has getStart and setStart.
	 */
	public String getStart() {
		if (start == null) {
			return start = "";
		} else
			return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	/**
	 * tELEPHONE and hOMETEL are separate fields, so setting one never changes the other.
	 */
	public String gettELEPHONE() {
		if (tELEPHONE == null) {
			return tELEPHONE = "";
		} else
			return tELEPHONE;
	}

	public void settELEPHONE(String tELEPHONE) {
		this.tELEPHONE = tELEPHONE;
	}

	public String getuSERNAME() {
		if (uSERNAME == null) {
			return uSERNAME = "";
		} else
			return uSERNAME;
	}

	public void setuSERNAME(String uSERNAME) {
		this.uSERNAME = uSERNAME;
	}

	public String getzIPCODE() {
		if (zIPCODE == null) {
			return zIPCODE = "";
		} else
			return zIPCODE;
	}

	/**
	 * zIPCODE is kept as text, so leading zeros survive; nothing checks its length or digits.
	 */
	public void setzIPCODE(String zIPCODE) {
		this.zIPCODE = zIPCODE;
	}

	/**
	 * Each contact field defaults to "" on its own, so a bean may carry a contact name with no
	 * card type or phone.
	 */
	public String getpARENTNAME() {
		if (pARENTNAME == null) {
			return pARENTNAME = "";
		} else
			return pARENTNAME;
	}

	public void setpARENTNAME(String pARENTNAME) {
		this.pARENTNAME = pARENTNAME;
	}

	public String getpARENTCARTTYPE() {
		if (pARENTCARTTYPE == null) {
			return pARENTCARTTYPE = "";
		} else
			return pARENTCARTTYPE;
	}

	public void setpARENTCARTTYPE(String pARENTCARTTYPE) {
		this.pARENTCARTTYPE = pARENTCARTTYPE;
	}

	public String getpARENTCARDID() {
		if (pARENTCARDID == null) {
			return pARENTCARDID = "";
		} else
			return pARENTCARDID;
	}

	public void setpARENTCARDID(String pARENTCARDID) {
		this.pARENTCARDID = pARENTCARDID;
	}

	public String gethOMETEL() {
		if (hOMETEL == null) {
			return hOMETEL = "";
		} else
			return hOMETEL;
	}

	public void sethOMETEL(String hOMETEL) {
		this.hOMETEL = hOMETEL;
	}

	/**
	 * sCHOOLROLLPROOF and sCHOOL are plain strings like the rest; nothing requires them to be
	 * filled together.
	 */
	public String getsCHOOLROLLPROOF() {
		if (sCHOOLROLLPROOF == null) {
			return sCHOOLROLLPROOF = "";
		} else
			return sCHOOLROLLPROOF;
	}

	public void setsCHOOLROLLPROOF(String sCHOOLROLLPROOF) {
		this.sCHOOLROLLPROOF = sCHOOLROLLPROOF;
	}

	public String getsCHOOL() {
		if (sCHOOL == null) {
			return sCHOOL = "";
		} else
			return sCHOOL;
	}

	/**
	 * Like all other setters it assigns directly, so a null here becomes "" only at the next
	 * getsCHOOL call.
	 */
	public void setsCHOOL(String sCHOOL) {
		this.sCHOOL = sCHOOL;
	}
}
