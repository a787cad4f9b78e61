// Stand-in for the PayU India SDK: only the members this app calls. Payments answer unpaid unless a test calls setTestResultPaid(true).
package com.payu.india.Payu;

import android.content.Context;

public class Payu {
    private static Context context;
    private static boolean testResultPaid;

    public static void setInstance(Context context) {
        Payu.context = context.getApplicationContext();
    }

    /** Test hook: whether the PayU payment page (PaymentsActivity) answers a successful payment. */
    public static void setTestResultPaid(boolean paid) {
        testResultPaid = paid;
    }

    public static boolean isTestResultPaid() {
        return testResultPaid;
    }
}
