/*
 * Bundles the PayU SDK payment parameters with their matching hashes so both travel as one object;
 * neither is set at construction, so each stays null until its setter runs.
 */
package com.norleto.learn.english.vo;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuHashes;

public class PayUPaymentParams {
    private PaymentParams paymentParams;
    private PayuHashes payuHashes;

    public PaymentParams getPaymentParams() {
        return paymentParams;
    }

    public PayuHashes getPayuHashes() {
        return payuHashes;
    }

    public void setPaymentParams(PaymentParams paymentParams) {
        this.paymentParams = paymentParams;
    }

    public void setPayuHashes(PayuHashes payuHashes) {
        this.payuHashes = payuHashes;
    }
}
