/*
 * Holds one SocialAccountBindResponse in the field basicform, as a plain bean with no JSON or
 * Serializable base.
 */
package com.valrobex.socialinsurance.response;

public class Basicform {
    private SocialAccountBindResponse basicform;

    public SocialAccountBindResponse getBasicform() {
        return basicform;
    }

    public void setBasicform(SocialAccountBindResponse basicform) {
        this.basicform = basicform;
    }
}
