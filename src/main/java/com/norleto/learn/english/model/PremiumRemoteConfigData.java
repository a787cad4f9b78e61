/*
 * Mutable holder for one plan. All three values are kept as strings exactly as given, so callers
 * parse them themselves.
 */
package com.norleto.learn.english.model;

/**
 * One premium plan read from remote config: price, discount percent and validity in months.
 */
public class PremiumRemoteConfigData {
    private String price;
    private String discount;
    private String validity;

    public PremiumRemoteConfigData(String price, String discount, String validity) {
        this.price = price;
        this.discount = discount;
        this.validity = validity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
