package com.norleto.learn.english.modules.payments;

/**
 * Input for payment hash generation, filled by
 * SubscriptionPaymentBaseActivity.getParamsToGenerateHash. amount, productinfo, phone and name are
 * public and can be set directly. validity and couponCode are reachable only through accessors.
 */
public class ParamsToGenerateHash {

    /**
     * Rupee amount parsed from the product price string, so fractional values are kept.
     */
    public double amount;
    public String productinfo;
    public String phone;
    public String name;
    private String validity;
    private String couponCode;

    /**
     * Gets amount.
     *
     * @return the amount
     */
    public double getAmount() {
        return amount;
    }

    /**
     * Set amount.
     *
     * @param amount the amount
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Get product info string.
     *
     * @return the string
     */
    public String getProductinfo() {
        return productinfo;
    }

    /**
     * Set productinfo.
     *
     * @param productinfo the productinfo
     */
    public void setProductinfo(String productinfo) {
        this.productinfo = productinfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Get name string.
     *
     * @return the string
     */
    public String getName() {
        return name;
    }

    /**
     * Set name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets validity.
     *
     * @return the validity
     */
    public String getValidity() {
        return validity;
    }

    /**
     * Sets validity.
     *
     * @param validity the validity
     */
    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
