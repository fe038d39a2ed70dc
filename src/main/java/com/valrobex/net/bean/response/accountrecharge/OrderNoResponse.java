/*
 * Wraps the common reply around one order object whose type the caller picks through T, normally
 * the nested Order. Order carries every payment field as a string, amounts and dates included. It
 * has getters only, so no code in this class sets them.
 */
package com.valrobex.net.bean.response.accountrecharge;

import com.valrobex.net.bean.response.CommonResponse;

/**
 * 银行卡充值下单（6327）：order 为交给支付 SDK 的订单
 */
public class OrderNoResponse<T> extends CommonResponse {
    /**
     * T is erased at runtime, so whatever fills this field needs the full generic type, such as
     * OrderNoResponse<Order>, to know what to build.
     */
    private T order;

    public T getOrder() {
        return order;
    }

    /**
     * 订单，字段名与支付 SDK 的参数名相同
     */
    public static class Order {
        private String username;     // 付款人姓名
        private String mertxtraceno; // 交易流水号
        private String merorderno;   // 订单号
        private String merchantid;   // 商户门店编号
        private String amount;       // 交易金额
        private String txdate;       // 交易日期
        private String txtime;       // 交易时间
        private String orderdesc;    // 订单描述
        private String mertxtypeid;  // 收款业务类型
        private String cardnumber;   // 卡号
        /**
         * Renaming any field here breaks the one-to-one match with the payment SDK parameter
         * names.
         */
        private String mersign;      // 商户签名

        public String getUsername() {
            return username;
        }

        public String getMertxtraceno() {
            return mertxtraceno;
        }

        public String getMerorderno() {
            return merorderno;
        }

        public String getMerchantid() {
            return merchantid;
        }

        public String getAmount() {
            return amount;
        }

        public String getTxdate() {
            return txdate;
        }

        public String getTxtime() {
            return txtime;
        }

        public String getOrderdesc() {
            return orderdesc;
        }

        public String getMertxtypeid() {
            return mertxtypeid;
        }

        public String getCardnumber() {
            return cardnumber;
        }

        public String getMersign() {
            return mersign;
        }
    }
}
