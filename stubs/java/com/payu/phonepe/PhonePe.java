// Stand-in for the PayU PhonePe plugin: only the members this app calls.
package com.payu.phonepe;

import android.app.Activity;
import android.content.pm.PackageManager;
import com.payu.phonepe.callbacks.PayUPhonePeCallback;

public class PhonePe {
    private static final PhonePe INSTANCE = new PhonePe();

    public static PhonePe getInstance() {
        return INSTANCE;
    }

    /** Fails without a hash; otherwise reports whether the PhonePe app is installed. */
    public void checkForPaymentAvailability(Activity activity, PayUPhonePeCallback callback, String hash, String key,
            String userCredentials) {
        if (hash == null || hash.isEmpty() || key == null || key.isEmpty()) {
            callback.onPaymentOptionInitialisationFailure(1, "Invalid hash or key");
            return;
        }
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo("com.phonepe.app", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        callback.onPaymentOptionInitialisationSuccess(installed);
    }
}
