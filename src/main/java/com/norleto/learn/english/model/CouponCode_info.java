package com.norleto.learn.english.model;

/**
 * Answer of payment/checkpromocode: res "1" when valid, type "Percentage" or flat, discount value.
 */
public class CouponCode_info {
    private String res;
    private String type;
    private String discount;

    public String getRes() {
        return res;
    }

    public String getType() {
        return type;
    }

    public String getDiscount() {
        return discount;
    }
}
