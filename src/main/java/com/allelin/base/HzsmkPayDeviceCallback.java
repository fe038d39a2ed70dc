package com.allelin.base;

import com.csii.http.control.ResultInterface;

import java.util.Map;

class HzsmkPayDeviceCallback implements ResultInterface {
    final HzsmkPay pay;
    private final Map merMap;

    HzsmkPayDeviceCallback(HzsmkPay pay, Map merMap) {
        this.pay = pay;
        this.merMap = merMap;
    }

    @Override
    public void onSuccess(Object resp) {
        pay.getPayType(merMap);
    }

    @Override
    public void onError(Object resp) {
    }

}
