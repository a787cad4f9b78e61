// Stand-in for the PayU India SDK: only the members this app calls. Its payment page is the app's own PaymentsActivity.
package com.payu.india.Payu;

import android.content.Context;

public class Payu {
    private static Context context;

    public static void setInstance(Context context) {
        Payu.context = context.getApplicationContext();
    }
}
