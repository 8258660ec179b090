// Stand-in for the Alipay client SDK's PayTask (com.alipay.sdk.app.PayTask), a billing service: with no Alipay app
// and no payment network here, payV2 answers unpaid (resultStatus 6001, cancelled). Only a test's own call to
// setNextResultForTest can make the next payV2 answer otherwise (e.g. resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo is ignored and nothing opens; the SDK's payV2 shows Alipay's payment screen and
     * blocks until the user is done.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result;
        synchronized (PayTask.class) {
            result = nextResult;
            nextResult = null;
        }
        if (result == null) {
            result = new HashMap<String, String>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }

    /**
     * Test hook: the answer of the next payV2 call only (keys resultStatus, result, memo).
     */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResult = result == null ? null : new HashMap<String, String>(result);
    }
}
