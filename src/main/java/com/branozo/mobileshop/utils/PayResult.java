package com.branozo.mobileshop.utils;

import java.util.Map;

/**
 * Result of an Alipay payV2 call, read from its map (keys resultStatus, result, memo); a key that
 * is missing reads as "". resultStatus "9000" means paid.
 */
public class PayResult {
    /**
     * Defaults to "", so the getters never return null, even for a null map.
     */
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            // A null map leaves all three fields as "".
            return;
        }
        if (rawResult.get("resultStatus") != null) {
            resultStatus = rawResult.get("resultStatus");
        }
        if (rawResult.get("result") != null) {
            result = rawResult.get("result");
        }
        if (rawResult.get("memo") != null) {
            memo = rawResult.get("memo");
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
        // Meant for logging; nothing parses this text.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
