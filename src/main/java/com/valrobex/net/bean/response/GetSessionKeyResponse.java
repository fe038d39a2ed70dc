/*
 * Common reply plus one read-only string, serviceKey; nothing here decrypts it.
 */
package com.valrobex.net.bean.response;

/**
 * 获取会话key的应答：serviceKey 为用随机数 AES 加密的服务端密钥
 */
public class GetSessionKeyResponse extends CommonResponse {
    private String serviceKey;

    public String getServiceKey() {
        return serviceKey;
    }
}
