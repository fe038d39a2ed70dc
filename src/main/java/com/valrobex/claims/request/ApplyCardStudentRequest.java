/*
 * Builds the request body for a card application with cardType "2" from nineteen caller values. It
 * combines the parent keys of the cardType "1" request with school and schoolRollProof, plus
 * photoName, and has no bank or certificate-date keys. Each value is stored unchanged through the
 * inherited put, in the order of the calls below.
 */
package com.valrobex.claims.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class ApplyCardStudentRequest extends BaseRequest {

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
    private static String PARENTNAME = "parentName";
    private static String PARENTCARDID = "parentCardId";
    private static String PARENTCARTTYPE = "parentCartType";
    private static String SCHOOL = "school";
    private static String SCHOOLROLLPROOF = "schoolRollProof";
    private static String AREACODE = "areaCode";
    private static String CARDPLACECODE = "cardPlaceCode";
    private static String PHOTONAME = "photoName";
    private static String CERTIFICATETYPE = "certificateType";
    private static String IDCARDPHOTO1 = "idcardphoto1";
    private static String IDCARDPHOTO2 = "idcardphoto2";

    /**
     * The parent and school arguments come last in the signature but are put before areaCode, so
     * callers must match arguments by name rather than by where the key appears in the body.
     */
    public ApplyCardStudentRequest(String client_name, String cert_no, String sex,
                                   String residence_type, String residence_addre, String address,
                                   String tell_phone, String medical_insurance_code,
                                   String areaCode, String cardPlaceCode, String photoName,
                                   String certificateType, String idcardphoto1, String idcardphoto2,
                                   String parentName, String parentCardId, String parentCartType,
                                   String school, String schoolRollProof) {
        try {
            put(FUNCODE, "1002");
            // The funCode "1002" above is shared with the other two application requests, so this
            // cardType is what marks the body as this variant.
            put(CARDTYPE, "2");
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
            put(SCHOOL, school);
            put(SCHOOLROLLPROOF, schoolRollProof);
            put(AREACODE, areaCode);
            put(CARDPLACECODE, cardPlaceCode);
            put(PHOTONAME, photoName);
            put(CERTIFICATETYPE, certificateType);
            put(IDCARDPHOTO1, idcardphoto1);
            put(IDCARDPHOTO2, idcardphoto2);

        } catch (JSONException e) {
            // After an exception, every put after the failing one is skipped, and the object still
            // leaves the constructor holding only the earlier keys.
            e.printStackTrace();
        }
    }
}
