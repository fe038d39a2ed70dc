/*
 * Builds the request body for a card application with cardType "1" from seventeen caller values.
 * It adds homeTel and three parent keys, and leaves out the bank, photoName, occupation and
 * certificate-date keys that the cardType "3" request sends. Each value is stored unchanged
 * through the inherited put.
 */
package com.valrobex.claims.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class ApplyCardChildRequest extends BaseRequest {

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
    private static String HOMETEL = "homeTel";
    private static String PARENTNAME = "parentName";
    private static String PARENTCARDID = "parentCardId";
    private static String PARENTCARTTYPE = "parentCartType";
    private static String AREACODE = "areaCode";
    private static String CARDPLACECODE = "cardPlaceCode";
    private static String CERTIFICATETYPE = "certificateType";
    private static String IDCARDPHOTO1 = "idcardphoto1";
    private static String IDCARDPHOTO2 = "idcardphoto2";

    /**
     * homeTel is the last parameter and is also put last, while parentCardId and parentCartType
     * come late in the signature but are stored right after parentName.
     */
    public ApplyCardChildRequest(String client_name, String cert_no, String sex,
                                 String residence_type, String residence_addre, String address,
                                 String tell_phone, String medical_insurance_code, String parentName,
                                 String areaCode, String cardPlaceCode, String certificateType,
                                 String idcardphoto1, String idcardphoto2, String parentCardId,
                                 String parentCartType, String homeTel) {
        try {
            put(FUNCODE, "1002");
            // Only this value and the extra keys separate the request from the other two
            // application requests, which share funCode "1002".
            put(CARDTYPE, "1");
            put(CLIENTNAME, client_name);
            put(CERTNO, cert_no);
            put(SEX, sex);
            put(RESIDENCETYPE, residence_type);
            put(RESIDENCEADDRE, residence_addre);
            put(ADDRESS, address);
            put(TELLPHONE, tell_phone);
            put(MEDICALINSURANCECODE, medical_insurance_code);
            put(PARENTNAME, parentName);
            put(PARENTCARDID, parentCardId);
            put(PARENTCARTTYPE, parentCartType);
            put(AREACODE, areaCode);
            put(CARDPLACECODE, cardPlaceCode);
            put(CERTIFICATETYPE, certificateType);
            put(IDCARDPHOTO1, idcardphoto1);
            put(IDCARDPHOTO2, idcardphoto2);
            put(HOMETEL, homeTel);

        } catch (JSONException e) {
            // If put throws, the remaining keys are skipped, so a failure at parentName leaves out
            // all nine keys after it, homeTel included.
            e.printStackTrace();
        }
    }
}
