// Stand-in for the PayU India SDK: only the members this app calls.
package com.payu.india.Model;

public class PaymentParams {
    private String txnId;

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }
}
