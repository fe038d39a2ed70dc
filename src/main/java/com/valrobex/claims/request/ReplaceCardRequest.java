/*
 * Assembles the parameters for a card-change submission, tagged with function code 2002, by
 * calling the inherited put with a key name and a value. The key names live in instance fields,
 * which are initialized before any constructor body runs, so every put can use them. Each
 * constructor other than the no-argument one writes funCode first and then a fixed group of keys.
 * The overloads differ only in which groups they include: photo name, bank and occupation details,
 * certificate validity dates, receiver contact and school. Nothing is validated here.
 */
package com.valrobex.claims.request;

import com.valrobex.claims.bean.ReplaceCard;
import com.valrobex.net.bean.request.BaseRequest;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 功能：补卡--信息上传
 */
public class ReplaceCardRequest extends BaseRequest implements Serializable {

    /**
     * Each field holds the literal key put with its value, and the literal equals the field name.
     * The spelling, including residenceAddre and receiveAddRess, is the key that is put. Changing
     * a literal changes the parameter name, while renaming a field does not.
     */
    private String funCode = "funCode";
    private String changeType = "changeType";
    private String cardType = "cardType";
    private String clientName = "clientName";
    private String certNo = "certNo";
    private String sex = "sex";
    private String residenceType = "residenceType";
    private String residenceAddre = "residenceAddre";
    private String bankCode = "bankCode";
    private String address = "address";
    private String occupationCode = "occupationCode";
    private String certificatestarttime = "certificatestarttime";
    private String certificateendtime = "certificateendtime";
    private String certificateType = "certificateType";
    private String photoName = "photoName";
    private String idcardphoto1 = "idcardphoto1";
    private String idcardphoto2 = "idcardphoto2";
    private String reportLossCard = "reportLossCard";
    private String getCardWay = "getCardWay";
    private String payMode = "payMode";
    private String payAmount = "payAmount";
    private String areaCode = "areaCode";
    private String cardPlaceCode = "cardPlaceCode";
    private String receivePersonName = "receivePersonName";
    private String receivePersonMobile = "receivePersonMobile";
    private String receiveAddRess = "receiveAddRess";
    private String school = "school";
    private String schoolRollProof = "schoolRollProof";
    private String schoolStr = "";
    private String schoolRollProofStr = "";


    /**
     * Leaves the request without any key, not even funCode, so every value has to be added
     * afterwards.
     */
    public ReplaceCardRequest() {
    }

    /**
     * Copies 22 values from the bean: the core applicant and certificate keys, photoName, receiver
     * contact and the two school keys. It writes none of bankCode, address, occupationCode or the
     * certificate start and end times. A null replaceCard raises NullPointerException at the first
     * getter, after funCode is already written, and that exception is not caught here.
     */
    public ReplaceCardRequest(ReplaceCard replaceCard) {
        try {
            // funCode is written first in every populated constructor, so it is present even if a
            // later put fails.
            put(funCode, "2002");
            // Getter results are passed to put unchanged; no value is checked for presence or
            // format first.
            put(changeType, replaceCard.getChangeType());
            put(cardType, replaceCard.getCardType());
            put(clientName, replaceCard.getClientName());
            put(certNo,  replaceCard.getCertNo());
            put(sex, replaceCard.getSex());
            put(residenceType, replaceCard.getResidenceType());
            put(residenceAddre, replaceCard.getResidenceAddre());
            put(photoName, replaceCard.getPhotoName());
            put(certificateType, replaceCard.getCertificateType());
            put(idcardphoto1, replaceCard.getIdcardphoto1());
            put(idcardphoto2, replaceCard.getIdcardphoto2());
            put(reportLossCard, replaceCard.getReportLossCard());
            put(getCardWay, replaceCard.getGetCardWay());
            put(payMode, replaceCard.getPayMode());
            put(payAmount, replaceCard.getPayAmount());
            put(areaCode, replaceCard.getAreaCode());
            put(cardPlaceCode, replaceCard.getCardPlaceCode());
            put(receivePersonName, replaceCard.getReceivePersonName());
            put(receivePersonMobile, replaceCard.getReceivePersonMobile());
            put(receiveAddRess, replaceCard.getReceiveAddRess());
            put(school, replaceCard.getSchool());
            put(schoolRollProof, replaceCard.getSchoolRollProof());

        } catch (JSONException e) {
            // A JSONException from any put ends the sequence. Keys written before it remain, later
            // ones are missing, and the object is still constructed, with only a printed stack
            // trace.
            e.printStackTrace();
        }

    }


    /**
     * Smallest field set, with 19 parameters: core identity, certificate and ID photo keys,
     * payment, area and card place, and receiver details, but no photoName. Every parameter is a
     * String, so the overload is chosen by argument count alone, and swapping two neighbouring
     * arguments compiles without warning.
     */
    public ReplaceCardRequest(String changeType, String cardType, String clientName, String certNo, String sex,
                              String residenceType, String residenceAddre, String certificateType, String idcardphoto1, String idcardphoto2,
                              String reportLossCard, String getCardWay, String payMode, String payAmount, String areaCode, String cardPlaceCode,
                              String receivePersonName, String receivePersonMobile, String receiveAddRess) {
        try {
            // The function code is hard-coded identically in each populated constructor, so
            // changing it means editing all seven.
            put(funCode, "2002");
            // Parameters shadow the key fields, so this.changeType is the key and changeType is
            // the value; dropping this. would use the value as its own key.
            put(this.changeType, changeType);
            put(this.cardType, cardType);
            put(this.clientName, clientName);
            put(this.certNo,  certNo);
            put(this.sex, sex);
            put(this.residenceType, residenceType);
            put(this.residenceAddre, residenceAddre);
            put(this.certificateType, certificateType);
            put(this.idcardphoto1, idcardphoto1);
            put(this.idcardphoto2, idcardphoto2);
            put(this.reportLossCard, reportLossCard);
            put(this.getCardWay, getCardWay);
            put(this.payMode, payMode);
            put(this.payAmount, payAmount);
            put(this.areaCode, areaCode);
            put(this.cardPlaceCode, cardPlaceCode);
            put(this.receivePersonName, receivePersonName);
            put(this.receivePersonMobile, receivePersonMobile);
            put(this.receiveAddRess, receiveAddRess);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * The 19-parameter form with photoName added, 20 in all; photoName sits between residenceAddre
     * and certificateType in the parameter list.
     */
    public ReplaceCardRequest(String changeType, String cardType, String clientName, String certNo, String sex,
                              String residenceType, String residenceAddre, String photoName, String certificateType, String idcardphoto1, String idcardphoto2,
                              String reportLossCard, String getCardWay, String payMode, String payAmount, String areaCode, String cardPlaceCode,
                              String receivePersonName, String receivePersonMobile, String receiveAddRess) {
        try {
            put(funCode, "2002");
            put(this.changeType, changeType);
            put(this.cardType, cardType);
            put(this.clientName, clientName);
            put(this.certNo,  certNo);
            put(this.sex, sex);
            put(this.residenceType, residenceType);
            put(this.residenceAddre, residenceAddre);
            // This put is the only difference from the 19-parameter body.
            put(this.photoName, photoName);
            put(this.certificateType, certificateType);
            put(this.idcardphoto1, idcardphoto1);
            put(this.idcardphoto2, idcardphoto2);
            put(this.reportLossCard, reportLossCard);
            put(this.getCardWay, getCardWay);
            put(this.payMode, payMode);
            put(this.payAmount, payAmount);
            put(this.areaCode, areaCode);
            put(this.cardPlaceCode, cardPlaceCode);
            put(this.receivePersonName, receivePersonName);
            put(this.receivePersonMobile, receivePersonMobile);
            put(this.receiveAddRess, receiveAddRess);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 21 parameters. It adds bankCode, address, occupationCode and the certificate start and end
     * times, but omits photoName and all receiver keys. Its parameter order differs from the
     * others, with areaCode and cardPlaceCode right after residenceAddre, so callers must follow
     * this exact signature.
     */
    public ReplaceCardRequest(String changeType, String cardType, String clientName, String certNo, String sex,
                              String residenceType, String residenceAddre, String areaCode, String cardPlaceCode, String bankCode,
                              String address, String occupationCode, String certificatestarttime, String certificateendtime,
                              String certificateType, String idcardphoto1, String idcardphoto2, String reportLossCard,
                              String getCardWay, String payMode,String payAmount) {
        try {
            put(funCode, "2002");
            put(this.changeType, changeType);
            put(this.cardType, cardType);
            put(this.clientName, clientName);
            put(this.certNo,  certNo);
            put(this.sex, sex);
            put(this.residenceType, residenceType);
            put(this.residenceAddre, residenceAddre);
            put(this.areaCode, areaCode);
            put(this.cardPlaceCode, cardPlaceCode);
            // bankCode through certificateendtime are keys that the 19- and 20-parameter forms
            // never write.
            put(this.bankCode, bankCode);
            put(this.address, address);
            put(this.occupationCode, occupationCode);
            put(this.certificatestarttime, certificatestarttime);
            put(this.certificateendtime, certificateendtime);
            put(this.certificateType, certificateType);
            put(this.idcardphoto1, idcardphoto1);
            put(this.idcardphoto2, idcardphoto2);
            put(this.reportLossCard, reportLossCard);
            put(this.getCardWay, getCardWay);
            put(this.payMode, payMode);
            put(this.payAmount, payAmount);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 22 parameters, writing the same keys as the ReplaceCard constructor: the 20-parameter set
     * plus school and schoolRollProof.
     */
    public ReplaceCardRequest(String changeType, String cardType, String clientName, String certNo, String sex,
                              String residenceType, String residenceAddre, String photoName, String certificateType, String idcardphoto1, String idcardphoto2,
                              String reportLossCard, String getCardWay, String payMode, String payAmount, String areaCode, String cardPlaceCode, String receivePersonName, String receivePersonMobile,
                              String receiveAddRess, String school, String schoolRollProof) {
        try {
            put(funCode, "2002");
            put(this.changeType, changeType);
            put(this.cardType, cardType);
            put(this.clientName, clientName);
            put(this.certNo,  certNo);
            put(this.sex, sex);
            put(this.residenceType, residenceType);
            put(this.residenceAddre, residenceAddre);
            put(this.photoName, photoName);
            put(this.certificateType, certificateType);
            put(this.idcardphoto1, idcardphoto1);
            put(this.idcardphoto2, idcardphoto2);
            put(this.reportLossCard, reportLossCard);
            put(this.getCardWay, getCardWay);
            put(this.payMode, payMode);
            put(this.payAmount, payAmount);
            put(this.areaCode, areaCode);
            put(this.cardPlaceCode, cardPlaceCode);
            put(this.receivePersonName, receivePersonName);
            put(this.receivePersonMobile, receivePersonMobile);
            put(this.receiveAddRess, receiveAddRess);

            // The school keys are written only by this constructor and the ReplaceCard one.
            put(this.school, school);
            put(this.schoolRollProof, schoolRollProof);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 24 parameters: the 19-parameter set plus bankCode, address, occupationCode and both
     * certificate dates, inserted after residenceAddre.
     */
    public ReplaceCardRequest(String changeType, String cardType, String clientName, String certNo, String sex,
                              String residenceType, String residenceAddre, String bankCode, String address, String occupationCode,
                              String certificatestarttime, String certificateendtime, String certificateType, String idcardphoto1, String idcardphoto2,
                              String reportLossCard, String getCardWay, String payMode, String payAmount, String areaCode, String cardPlaceCode,
                              String receivePersonName, String receivePersonMobile, String receiveAddRess) {
        try {
            put(funCode, "2002");
            put(this.changeType, changeType);
            put(this.cardType, cardType);
            put(this.clientName, clientName);
            put(this.certNo,  certNo);
            put(this.sex, sex);
            put(this.residenceType, residenceType);
            put(this.residenceAddre, residenceAddre);
            // These five keys are what distinguish this form from the 19-parameter one.
            put(this.bankCode, bankCode);
            put(this.address, address);
            put(this.occupationCode, occupationCode);
            put(this.certificatestarttime, certificatestarttime);
            put(this.certificateendtime, certificateendtime);
            put(this.certificateType, certificateType);
            put(this.idcardphoto1, idcardphoto1);
            put(this.idcardphoto2, idcardphoto2);
            put(this.reportLossCard, reportLossCard);
            put(this.getCardWay, getCardWay);
            put(this.payMode, payMode);
            put(this.payAmount, payAmount);
            put(this.areaCode, areaCode);
            put(this.cardPlaceCode, cardPlaceCode);
            put(this.receivePersonName, receivePersonName);
            put(this.receivePersonMobile, receivePersonMobile);
            put(this.receiveAddRess, receiveAddRess);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 25 parameters, the widest String form: every key of the 24-parameter version plus photoName,
     * placed after the certificate end time; only the school keys are left out.
     */
    public ReplaceCardRequest(String changeType, String cardType, String clientName, String certNo, String sex,
                              String residenceType, String residenceAddre, String bankCode, String address, String occupationCode,
                              String certificatestarttime, String certificateendtime, String photoName, String certificateType, String idcardphoto1, String idcardphoto2,
                              String reportLossCard, String getCardWay, String payMode, String payAmount, String areaCode, String cardPlaceCode,
                              String receivePersonName, String receivePersonMobile, String receiveAddRess) {
        try {
            put(funCode, "2002");
            put(this.changeType, changeType);
            put(this.cardType, cardType);
            put(this.clientName, clientName);
            put(this.certNo,  certNo);
            put(this.sex, sex);
            put(this.residenceType, residenceType);
            put(this.residenceAddre, residenceAddre);
            put(this.bankCode, bankCode);
            put(this.address, address);
            put(this.occupationCode, occupationCode);
            put(this.certificatestarttime, certificatestarttime);
            put(this.certificateendtime, certificateendtime);
            // photoName is the only key this body adds to the 24-parameter body.
            put(this.photoName, photoName);
            put(this.certificateType, certificateType);
            put(this.idcardphoto1, idcardphoto1);
            put(this.idcardphoto2, idcardphoto2);
            put(this.reportLossCard, reportLossCard);
            put(this.getCardWay, getCardWay);
            put(this.payMode, payMode);
            put(this.payAmount, payAmount);
            put(this.areaCode, areaCode);
            put(this.cardPlaceCode, cardPlaceCode);
            put(this.receivePersonName, receivePersonName);
            put(this.receivePersonMobile, receivePersonMobile);
            put(this.receiveAddRess, receiveAddRess);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



}
