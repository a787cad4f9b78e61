// Stand-in for the PayU India SDK: only the members this app calls.
package com.payu.india.Model;

public class PayuHashes {
    private String paymentHash, vasForMobileSdkHash, paymentRelatedDetailsForMobileSdkHash, merchantIbiboCodesHash,
            deleteCardHash, storedCardsHash, editCardHash, saveCardHash, checkOfferStatusHash, checkIsDomesticHash;

    public String getPaymentHash() { return paymentHash; }
    public void setPaymentHash(String hash) { paymentHash = hash; }
    public String getVasForMobileSdkHash() { return vasForMobileSdkHash; }
    public void setVasForMobileSdkHash(String hash) { vasForMobileSdkHash = hash; }
    public String getPaymentRelatedDetailsForMobileSdkHash() { return paymentRelatedDetailsForMobileSdkHash; }
    public void setPaymentRelatedDetailsForMobileSdkHash(String hash) { paymentRelatedDetailsForMobileSdkHash = hash; }
    /**
     * Only three hashes can be read back here; the others are stored by their setters but have no
     * getter, whereas the PayU class offers getters for them.
     */
    public void setMerchantIbiboCodesHash(String hash) { merchantIbiboCodesHash = hash; }
    public void setDeleteCardHash(String hash) { deleteCardHash = hash; }
    public void setStoredCardsHash(String hash) { storedCardsHash = hash; }
    public void setEditCardHash(String hash) { editCardHash = hash; }
    public void setSaveCardHash(String hash) { saveCardHash = hash; }
    public void setCheckOfferStatusHash(String hash) { checkOfferStatusHash = hash; }
    public void setCheckIsDomesticHash(String hash) { checkIsDomesticHash = hash; }
}
