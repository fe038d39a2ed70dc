/*
 * Builds the request body for a card application with cardType "3". The constructor writes two
 * fixed values and then copies each of its nineteen arguments under its own key through the
 * inherited put. Values go in unchanged, so nothing here checks or formats them.
 */
package com.valrobex.claims.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class ApplyCardAdultRequest extends BaseRequest {

    private static String FUNCODE = "funCode";
    private static String CARDTYPE = "cardType";
    private static String CLIENTNAME = "clientName";
    private static String CERTNO = "certNo";
    private static String SEX = "sex";
    private static String RESIDENCETYPE = "residenceType";
    private static String RESIDENCEADDRE = "residenceAddre";
    private static String ADDRESS = "address";
    private static String TELLPHONE = "tellPhone";
    private static String MEDICALINSURANCECODE = "medicalInsuranceCode";
    private static String MEDICALCOMPANY = "medicalCompany";
    private static String BANKCODE = "bankCode";
    private static String AREACODE = "areaCode";
    private static String CARDPLACECODE = "cardPlaceCode";
    private static String PHOTONAME = "photoName";
    private static String CERTIFICATETYPE = "certificateType";
    private static String IDCARDPHOTO1 = "idcardphoto1";
    private static String IDCARDPHOTO2 = "idcardphoto2";
    private static String OCCUPATIONCODE = "occupationCode";
    private static String CERTIFICATESTARTTIME = "certificatestarttime";
    private static String CERTIFICATEENDTIME = "certificateendtime";

    /**
     * Arguments pair with keys through the put calls, not by signature order; for example,
     * cert_starttime and cert_endtime land under certificatestarttime and certificateendtime.
     */
    public ApplyCardAdultRequest(String client_name, String cert_no, String sex,
                                 String residence_type, String residence_addre, String address,
                                 String tell_phone, String medical_insurance_code, String medical_company,
                                 String bankCode, String areaCode, String cardPlaceCode,
                                 String photoName, String certificateType, String idcardphoto1,
                                 String idcardphoto2, String occupationCode, String cert_starttime,
                                 String cert_endtime) {
        try {
            // The child and student application requests send this same funCode, and the cardType
            // on the next line is what tells the three apart.
            put(FUNCODE, "1002");
            put(CARDTYPE, "3");
            put(CLIENTNAME, client_name);
            put(CERTNO, cert_no);
            put(SEX, sex);
            put(RESIDENCETYPE, residence_type);
            put(RESIDENCEADDRE, residence_addre);
            put(ADDRESS, address);
            put(TELLPHONE, tell_phone);
            put(MEDICALINSURANCECODE, medical_insurance_code);
            put(MEDICALCOMPANY, medical_company);
            put(BANKCODE, bankCode);
            put(AREACODE, areaCode);
            put(CARDPLACECODE, cardPlaceCode);
            put(PHOTONAME, photoName);
            put(CERTIFICATETYPE, certificateType);
            put(IDCARDPHOTO1, idcardphoto1);
            put(IDCARDPHOTO2, idcardphoto2);
            put(OCCUPATIONCODE, occupationCode);
            put(CERTIFICATESTARTTIME, cert_starttime);
            put(CERTIFICATEENDTIME, cert_endtime);

        } catch (JSONException e) {
            // A JSONException ends the try at the failing put. Every key after it is missing, yet
            // the constructor returns normally with that partial body.
            e.printStackTrace();
        }
    }
}
