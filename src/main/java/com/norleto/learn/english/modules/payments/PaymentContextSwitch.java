/*
 * Callback pair; the base payment activity holds one and calls startPayment with the chosen mode
 * string.
 */
package com.norleto.learn.english.modules.payments;

public interface PaymentContextSwitch {

    void startPayment(String paymentOption);
    void initializePaymentActivity();
}
