// Stand-in for Alipay's payment SDK, which is not rebuilt here (billing is not rebuilt).
// Answers: UNPAID. pay returns "resultStatus={6001};memo={...};result={}" (6001 = cancelled / not paid);
// fetchOrderInfoFromH5PayUrl finds no order (""), h5Pay returns an empty H5PayResultModel.
// Only a test may make pay answer paid (resultStatus 9000), through answerPaidInTests(true); the app never calls it.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    private static volatile boolean paidInTests;

    public PayTask(Activity activity) {
    }

    /** For tests only: true makes pay answer resultStatus 9000 (paid), false restores 6001 (not paid). */
    public static void answerPaidInTests(boolean paid) {
        paidInTests = paid;
    }

    /**
     * Fixed answer; unlike Alipay's SDK, this opens no payment screen.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (paidInTests) {
            return "resultStatus={9000};memo={paid (answered by a test)};result={}";
        }
        return "resultStatus={6001};memo={not paid: billing is not rebuilt here};result={}";
    }

    public String fetchOrderInfoFromH5PayUrl(String url) {
        return "";
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel();
    }
}
