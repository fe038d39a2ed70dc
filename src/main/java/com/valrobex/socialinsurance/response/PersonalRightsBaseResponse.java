/*
 * Extends BaseResponse2 with one PersonalRightHandAndBody field that has both a getter and a
 * setter. Unlike the JSONObject wrappers here, it can be filled through ordinary setter calls.
 */
package com.valrobex.socialinsurance.response;

import com.valrobex.net.bean.response.BaseResponse2;
import com.valrobex.socialinsurance.bean.PersonalRightHandAndBody;

public class PersonalRightsBaseResponse extends BaseResponse2{
    private PersonalRightHandAndBody response;

    public PersonalRightHandAndBody getResponse() {
        return response;
    }

    public void setResponse(PersonalRightHandAndBody response) {
        this.response = response;
    }
}
