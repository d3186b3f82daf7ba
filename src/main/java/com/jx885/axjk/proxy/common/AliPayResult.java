/*
 * Copies two entries out of the payment SDK's result map when constructed. A null map leaves both
 * fields null, and a key missing from the map also reads as null.
 */
package com.jx885.axjk.proxy.common;

import java.util.Map;

/**
 * Reads the result map of the Alipay SDK. resultStatus "9000" means paid.
 */
public class AliPayResult {
    private String resultStatus;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
