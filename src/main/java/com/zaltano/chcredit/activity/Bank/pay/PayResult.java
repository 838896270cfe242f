/*
 * Holds resultStatus and result read from a payment result map; a null map leaves both fields
 * null.
 */
package com.zaltano.chcredit.activity.Bank.pay;

import java.util.Map;

/**
 * 支付宝支付结果：payV2 返回的 resultStatus / result
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // A key that is missing from the map also gives null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /** "9000" 表示支付成功 */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
