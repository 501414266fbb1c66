// Stands in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing). No payment is made: pay() answers
// that the user cancelled, unless a test has called setPaid(true).
// Result string (the Alipay SDK's form, parsed by unnamed.AlipayResult):
//   unpaid: resultStatus={6001};memo={用户中途取消};result={}
//   paid:   resultStatus={9000};memo={};result={<the order string given to pay()>&success="true"}
// The backend stand-in's N.P.2 verifies that result: it holds the order string unchanged, followed by
// &success="true".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Used only by tests: makes the following payments succeed (true) or be cancelled (false). */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * Returns at once and shows no UI; the real pay blocks while Alipay's payment screen runs.
     */
    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
