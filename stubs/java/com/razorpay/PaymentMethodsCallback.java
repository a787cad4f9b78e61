// Stand-in for the Razorpay custom-UI SDK: only the members this app calls.
package com.razorpay;

public interface PaymentMethodsCallback {
    void onPaymentMethodsReceived(String result);

    void onError(String error);
}
