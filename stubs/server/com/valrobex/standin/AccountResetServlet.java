// Stands in for /app/AppServlet (service.example): resetting the pay password (6312) and a card's trade or service password (6415 resend, 6416).
package com.valrobex.standin;

import static com.valrobex.standin.CityReply.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Reads the account area's state (see AccountAppServlet): users, cardPasswords, smsCodes, cardPwdOrders. */
public final class AccountResetServlet implements Routes.Family {
    static final String SERVLET = "AppServlet";

    @Override
    public void register(Routes routes) {
        routes.on(SERVLET, "6312", AccountResetServlet::resetPayPwd);
        routes.on(SERVLET, "6415", AccountAppServlet::cardPwdOrder);
        routes.on(SERVLET, "6416", AccountResetServlet::resetCardPwd);
    }

    /** 6312 {psnId, mobile, verifyCode (the type-5 code), pwdNew}. */
    static Object resetPayPwd(Call call) {
        JsonObject user = AccountAppServlet.user(call, "netId", call.str("psnId"));
        if (user == null || !str(user, "mobile").equals(call.str("mobile"))) {
            return call.fail("9020", "未开通市民卡账户");
        }
        if (AccountAppServlet.sms(call, call.str("mobile"), "5", call.str("verifyCode")) == null) {
            return call.fail("9006", "验证码错误");
        }
        if (call.str("pwdNew").isEmpty()) {
            return call.fail("9022", "请输入支付密码");
        }
        user.addProperty("payPwd", call.str("pwdNew"));
        user.addProperty("pwdSet", "1");
        JsonObject o = call.ok();
        o.addProperty("retMsg", "支付密码重置成功");
        return o;
    }

    /** 6416 {orderid (from 6415), verifycode, newpwd, type 2 trade / 1 service}. */
    static Object resetCardPwd(Call call) {
        JsonElement order = call.state.map("cardPwdOrders").get(call.str("orderid"));
        if (order == null) {
            return call.fail("9027", "请先验证身份信息");
        }
        if (!str(order.getAsJsonObject(), "code").equals(call.str("verifycode"))) {
            return call.fail("9006", "验证码错误");
        }
        if (call.str("newpwd").isEmpty()) {
            return call.fail("9024", "请输入卡密码");
        }
        AccountAppServlet.passwords(call, str(order.getAsJsonObject(), "cardNo")).addProperty("2".equals(call.str("type")) ? "tradePwd" : "servicePwd", call.str("newpwd"));
        call.state.map("cardPwdOrders").remove(call.str("orderid"));
        JsonObject o = call.ok();
        o.addProperty("retMsg", "密码重置成功");
        return o;
    }
}
