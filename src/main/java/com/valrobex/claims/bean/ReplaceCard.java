/*
 * Carries one replacement card application as String fields, filled in one of three ways: field by
 * field through setters, from a ReplaceCardRequest by reading named keys, or through a 22-argument
 * constructor. Both filling constructors set the same 22 fields in the same order, and toString
 * prints those same 22 as name:value pairs. Five fields, bankCode, address, occupationCode,
 * certificatestarttime and certificateendtime, are set only through their setters, stay empty
 * otherwise and do not appear in toString.
 */
package com.valrobex.claims.bean;

import com.valrobex.claims.request.ReplaceCardRequest;

import java.io.Serializable;

import org.json.JSONException;

public class ReplaceCard implements Serializable{
	/**
	 * Fields default to empty strings, but the 22-argument constructor copies its arguments as
	 * given, so passing null leaves null in the field and toString prints it as the text null.
	 */
	private String changeType = "";// 换卡类型
	private String cardType = "";// 卡类型
	private String clientName = "";// 申请人姓名
	private String certNo = "";// 证件号码
	private String sex = "";// 性别
	private String residenceType = "";// 户籍类型
	private String residenceAddre = "";// 户籍地址
	private String bankCode = "";// 开户银行
	private String address = "";// 地址
	private String occupationCode = "";// 职业码
	private String certificatestarttime = "";// 证件有效期开始时间
	private String certificateendtime = "";// 证件有效期结束时间
	private String certificateType = "";// 证件类型
	private String photoName = "";// 照片名称
	private String idcardphoto1 = "";// 身份证正面照片
	private String idcardphoto2 = "";// 身份证反面照片
	private String reportLossCard = "";// 是否已挂失
	private String getCardWay = "";// 领卡方式
	private String payMode = "";// 支付方式
	private String payAmount = "";// 支付金额
	private String areaCode = "";// 行政区划
	private String cardPlaceCode = "";// 取卡网点
	private String receivePersonName = "";// 收件人姓名
	private String receivePersonMobile = "";// 收件人联系手机
	private String receiveAddRess = "";// 收件人地址
	private String school = "";// 学校名称
	private String schoolRollProof = "";// 学籍证明

	/**
	 * Leaves every field at ""; callers then fill it through setters.
	 */
	public ReplaceCard() {
	}

	/**
	 * Copies the named request keys in the order shown. If a getString call throws JSONException,
	 * construction fails with an IllegalArgumentException.
	 */
	public ReplaceCard(ReplaceCardRequest request) {
		// A null request fails here with a NullPointerException on the first getString call; only
		// JSONException is caught, so that exception reaches the caller unwrapped.
		try {
			// Key names are the literal strings below, independent of the field names, so renaming
			// a field does not change which key is read; the key spelling, such as residenceAddre
			// and receiveAddRess, is fixed by these literals.
			this.changeType = request.getString("changeType");
			this.cardType = request.getString("cardType");
			this.clientName = request.getString("clientName");
			this.certNo = request.getString("certNo");

			// Reads stop at the first key that throws, so when several keys are missing only the
			// first in this sequence is the cause of the wrapped exception.
			this.sex = request.getString("sex");
			this.residenceType = request.getString("residenceType");
			this.residenceAddre = request.getString("residenceAddre");
			this.photoName = request.getString("photoName");

			this.certificateType = request.getString("certificateType");
			this.idcardphoto1 = request.getString("idcardphoto1");
			this.idcardphoto2 = request.getString("idcardphoto2");
			this.reportLossCard = request.getString("reportLossCard");

			this.getCardWay = request.getString("getCardWay");
			this.payMode = request.getString("payMode");
			this.payAmount = request.getString("payAmount");
			this.areaCode = request.getString("areaCode");

			this.cardPlaceCode = request.getString("cardPlaceCode");
			this.receivePersonName = request.getString("receivePersonName");
			this.receivePersonMobile = request.getString("receivePersonMobile");
			this.receiveAddRess = request.getString("receiveAddRess");

			this.school = request.getString("school");
			this.schoolRollProof = request.getString("schoolRollProof");
		} catch (JSONException e) {
			// A missing key fails the whole construction, so no partly filled object is returned.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Argument order matches the key order of the request constructor and the print order of
	 * toString, not the field declaration order; photoName comes eighth, right after
	 * residenceAddre, although it is declared further down. Since every parameter is a String,
	 * swapping two arguments still compiles and stores the values in the wrong fields.
	 */
	public ReplaceCard(String changeType, String cardType, String clientName,
			String certNo, String sex, String residenceType,
			String residenceAddre, String photoName, String certificateType,
			String idcardphoto1, String idcardphoto2, String reportLossCard,
			String getCardWay, String payMode, String payAmount,
			String areaCode, String cardPlaceCode, String receivePersonName,
			String receivePersonMobile, String receiveAddRess, String school,
			String schoolRollProof) {
		super();
		this.changeType = changeType;
		this.cardType = cardType;
		this.clientName = clientName;
		this.certNo = certNo;
		this.sex = sex;
		this.residenceType = residenceType;
		this.residenceAddre = residenceAddre;
		this.photoName = photoName;
		this.certificateType = certificateType;
		this.idcardphoto1 = idcardphoto1;
		this.idcardphoto2 = idcardphoto2;
		this.reportLossCard = reportLossCard;
		this.getCardWay = getCardWay;
		this.payMode = payMode;
		this.payAmount = payAmount;
		this.areaCode = areaCode;
		this.cardPlaceCode = cardPlaceCode;
		this.receivePersonName = receivePersonName;
		this.receivePersonMobile = receivePersonMobile;
		this.receiveAddRess = receiveAddRess;
		this.school = school;
		this.schoolRollProof = schoolRollProof;
	}

	@Override
	public String toString() {
		// Builds name:value pairs joined by commas with no trailing comma; with changeType A,
		// cardType B and all else empty the result is
		// "changeType:A,cardType:B,clientName:,certNo:,...,schoolRollProof:". Values are inserted
		// unescaped, so a comma or colon inside a value looks the same as a separator.
		return "changeType:" + this.changeType + "," + "cardType:" + this.cardType + "," +
				"clientName:" + this.clientName + "," +	"certNo:" + this.certNo + "," + 
				"sex:" +this.sex + "," + 
				"residenceType:" + this.residenceType + "," + 
				"residenceAddre:" + this.residenceAddre + "," +
				"photoName:" + this.photoName + "," + 
				"certificateType:" + this.certificateType + "," + 
				"idcardphoto1:" + this.idcardphoto1 + "," + 
				"idcardphoto2:" + this.idcardphoto2 + "," + 
				"reportLossCard:" + this.reportLossCard + "," + 
				"getCardWay:" + this.getCardWay + "," + 
				"payMode:" + this.payMode + "," +
				"payAmount:" + this.payAmount + "," +
				"areaCode:" + this.areaCode + "," + 
				"cardPlaceCode:" + this.cardPlaceCode + "," + 
				"receivePersonName:" + this.receivePersonName + "," + 
				"receivePersonMobile:" + this.receivePersonMobile + "," +
				"receiveAddRess:" + this.receiveAddRess + ","+ 
				"school:" + this.school + "," +
				"schoolRollProof:" + this.schoolRollProof ;
	}

	/**
	 * Each getter and setter pair from here on touches only its own field and validates nothing; a
	 * value set here replaces whatever a constructor stored.
	 */
	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getResidenceType() {
		return residenceType;
	}

	public void setResidenceType(String residenceType) {
		this.residenceType = residenceType;
	}

	public String getResidenceAddre() {
		return residenceAddre;
	}

	public void setResidenceAddre(String residenceAddre) {
		this.residenceAddre = residenceAddre;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOccupationCode() {
		return occupationCode;
	}

	public void setOccupationCode(String occupationCode) {
		this.occupationCode = occupationCode;
	}

	public String getCertificatestarttime() {
		return certificatestarttime;
	}

	public void setCertificatestarttime(String certificatestarttime) {
		this.certificatestarttime = certificatestarttime;
	}

	public String getCertificateendtime() {
		return certificateendtime;
	}

	public void setCertificateendtime(String certificateendtime) {
		this.certificateendtime = certificateendtime;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public String getIdcardphoto1() {
		return idcardphoto1;
	}

	public void setIdcardphoto1(String idcardphoto1) {
		this.idcardphoto1 = idcardphoto1;
	}

	public String getIdcardphoto2() {
		return idcardphoto2;
	}

	public void setIdcardphoto2(String idcardphoto2) {
		this.idcardphoto2 = idcardphoto2;
	}

	public String getReportLossCard() {
		return reportLossCard;
	}

	public void setReportLossCard(String reportLossCard) {
		this.reportLossCard = reportLossCard;
	}

	/**
	 * The field getCardWay yields the accessor names getGetCardWay and setGetCardWay, so its bean
	 * property name is getCardWay, the same string as the request key.
	 */
	public String getGetCardWay() {
		return getCardWay;
	}

	public void setGetCardWay(String getCardWay) {
		this.getCardWay = getCardWay;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	/**
	 * payAmount is text like every other field, so no numeric range, scale or sign is checked when
	 * it is read from a request or set here.
	 */
	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getCardPlaceCode() {
		return cardPlaceCode;
	}

	public void setCardPlaceCode(String cardPlaceCode) {
		this.cardPlaceCode = cardPlaceCode;
	}

	public String getReceivePersonName() {
		return receivePersonName;
	}

	public void setReceivePersonName(String receivePersonName) {
		this.receivePersonName = receivePersonName;
	}

	public String getReceivePersonMobile() {
		return receivePersonMobile;
	}

	public void setReceivePersonMobile(String receivePersonMobile) {
		this.receivePersonMobile = receivePersonMobile;
	}

	/**
	 * The bean property name for this pair is receiveAddRess, matching both the field and the
	 * request key, inner capital R included.
	 */
	public String getReceiveAddRess() {
		return receiveAddRess;
	}

	public void setReceiveAddRess(String receiveAddRess) {
		this.receiveAddRess = receiveAddRess;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	/**
	 * schoolRollProof is the last value both filling constructors assign and the last pair
	 * toString prints.
	 */
	public String getSchoolRollProof() {
		return schoolRollProof;
	}

	public void setSchoolRollProof(String schoolRollProof) {
		this.schoolRollProof = schoolRollProof;
	}

}
