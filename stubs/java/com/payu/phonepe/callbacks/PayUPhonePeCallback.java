// Stand-in for the PayU PhonePe plugin: only the members this app calls.
package com.payu.phonepe.callbacks;

public abstract class PayUPhonePeCallback {
    public void onPaymentOptionInitialisationFailure(int errorCode, String message) {
    }

    public void onPaymentOptionInitialisationSuccess(boolean isPhonePeAvailable) {
    }
}
