/*
 * Generic envelope: retCode and retMsg status strings plus return_params, a payload whose type D
 * the caller chooses; getters return stored values unchanged.
 */
package com.valrobex.wisdommedica.response;

import java.io.Serializable;

public class WisdomMedicaBaseResponse<D> implements Serializable {

    private String retCode;

    private String retMsg;

    private D return_params;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public D getReturn_params() {
        return return_params;
    }
}
