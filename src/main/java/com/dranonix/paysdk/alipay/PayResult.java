/*
 * Copies the "resultStatus", "result" and "memo" entries of the returned map into fields; other
 * keys are ignored, and a null map or a missing key leaves the field null.
 */
package com.dranonix.paysdk.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map an Alipay payment returns: "resultStatus" (9000 paid, 6001 cancelled, others failed),
 * "result" and "memo".
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Nothing is parsed: a status such as "9000" stays a string for callers to compare.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // memo has no getter, so toString is the only way it leaves the object.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
