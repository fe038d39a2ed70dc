// Stands in for AppServletConfigure: the session-key exchange (6325), which it refuses.
package com.valrobex.standin;

public final class AppServletConfigure implements Routes.Family {

    @Override
    public void register(Routes routes) {
        // the app's RSA public key is altered, so no appKey can be read: no key is handed out and
        // the app goes on with plain JSON
        routes.on("AppServletConfigure", "6325", call -> call.fail("9301",
                call.str("appKey").isEmpty() ? "缺少appKey" : "appKey无法解密，未分配会话密钥"));
    }
}
