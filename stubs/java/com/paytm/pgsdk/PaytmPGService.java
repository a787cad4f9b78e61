// Stand-in for the Paytm PG SDK (com.paytm.pgsdk): only the members this app calls. Transactions answer TXN_FAILURE unless a test calls setTestResultPaid(true).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PaytmPGService {
    private static boolean testResultPaid;
    private PaytmOrder order;
    private boolean logEnabled;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** Test hook: whether startPaymentTransaction answers a successful payment. */
    public static void setTestResultPaid(boolean paid) {
        testResultPaid = paid;
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void enableLog(Context context) {
        logEnabled = true;
    }

    /**
     * Unlike the Paytm SDK, which opens its payment page and reports the real outcome, this shows
     * no page and posts a fixed response.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
            PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order == null ? null : order.getRequestParamMap().get("ORDER_ID"));
        response.putString("STATUS", testResultPaid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPMSG", testResultPaid ? "Txn Success" : "Transaction cancelled");
        if (logEnabled) Log.d("PaytmPGService", "Transaction response " + response);
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }
}
