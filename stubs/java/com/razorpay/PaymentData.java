// Stand-in for the Razorpay custom-UI SDK: only the members this app calls.
package com.razorpay;

public class PaymentData {
    private final String orderId;

    PaymentData(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
