// Stand-in for PayU paymentparamhelper: only the members this app calls.
package com.payu.paymentparamhelper;

public class PaymentParams {
    String key, amount, txnId, email, productInfo, firstName, udf1, udf2, udf3, udf4, udf5, userCredentials, hash,
            surl, furl, phone, cardNumber, nameOnCard, expiryMonth, expiryYear, cvv, cardName, bankCode, vpa, offerKey;
    int storeCard;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getTxnId() { return txnId; }
    public void setTxnId(String txnId) { this.txnId = txnId; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getProductInfo() { return productInfo; }
    public void setProductInfo(String productInfo) { this.productInfo = productInfo; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getUdf1() { return udf1; }
    public void setUdf1(String udf1) { this.udf1 = udf1; }
    public String getUdf2() { return udf2; }
    public void setUdf2(String udf2) { this.udf2 = udf2; }
    public String getUdf3() { return udf3; }
    public void setUdf3(String udf3) { this.udf3 = udf3; }
    public String getUdf4() { return udf4; }
    public void setUdf4(String udf4) { this.udf4 = udf4; }
    public String getUdf5() { return udf5; }
    public void setUdf5(String udf5) { this.udf5 = udf5; }
    public String getUserCredentials() { return userCredentials; }
    public void setUserCredentials(String userCredentials) { this.userCredentials = userCredentials; }
    public void setHash(String hash) { this.hash = hash; }
    public void setSurl(String surl) { this.surl = surl; }
    public void setFurl(String furl) { this.furl = furl; }
    public void setPhone(String phone) { this.phone = phone; }
    public int getStoreCard() { return storeCard; }
    public void setStoreCard(int storeCard) { this.storeCard = storeCard; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public void setNameOnCard(String nameOnCard) { this.nameOnCard = nameOnCard; }
    public void setExpiryMonth(String expiryMonth) { this.expiryMonth = expiryMonth; }
    public void setExpiryYear(String expiryYear) { this.expiryYear = expiryYear; }
    public void setCvv(String cvv) { this.cvv = cvv; }
    public void setCardName(String cardName) { this.cardName = cardName; }
    public void setBankCode(String bankCode) { this.bankCode = bankCode; }
    public void setVpa(String vpa) { this.vpa = vpa; }
    /**
     * No setter exists here, so this always returns null and PaymentPostParams never posts
     * offer_key; the PayU class lets callers set an offer key.
     */
    public String getOfferKey() { return offerKey; }
}
