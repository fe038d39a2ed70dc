/*
 * Plain holder for the encrypted message body and a return code; only body has a setter here.
 */
package com.valrobex.utils.encryption;

/**
 * 加密报文外壳：请求时 body 为 AES 密文；应答带 retCode，body 不为空时为密文
 */
public class SecurityRequest {

    private String body;
    private String retCode;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getRetCode() {
        return retCode;
    }
}
