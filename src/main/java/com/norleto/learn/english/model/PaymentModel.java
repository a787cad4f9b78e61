/*
 * Carries nine string fields about a product and its payment, and lets Android pass them between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order. The protected
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * lists must always change together. The public no-argument constructor leaves every field null,
 * to be filled through the setters.
 */
package com.norleto.learn.english.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentModel implements Parcelable {

    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a parcel;
     * createFromParcel hands the parcel to the protected constructor.
     */
    public static final Parcelable.Creator<PaymentModel> CREATOR
            = new Parcelable.Creator<PaymentModel>() {
        public PaymentModel createFromParcel(Parcel in) {
            return new PaymentModel(in);
        }

        public PaymentModel[] newArray(int size) {
            return new PaymentModel[size];
        }
    };
    private String product_name;
    private String product_id;
    private String product_price;
    private String product_hash;
    private String mode;
    private String validity;
    private String telephone;
    private String original_price;
    private String discount;

    /**
     * Reads the strings in exactly the order writeToParcel wrote them: name, id, price, hash,
     * mode, validity, telephone, original price, discount. Swapping or inserting one read would
     * shift every later value into the wrong field.
     */
    protected PaymentModel(Parcel in) {
        product_name = in.readString();
        product_id = in.readString();
        product_price = in.readString();
        product_hash = in.readString();
        mode = in.readString();
        validity = in.readString();
        telephone = in.readString();
        original_price = in.readString();
        discount = in.readString();
    }

    public PaymentModel() {

    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    public int describeContents() {
        return 0;
    }

    public String getDiscount() {
        return discount;
    }

    public String getMode() {
        return mode;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getProduct_hash() {
        return product_hash;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getValidity() {
        return validity;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setProduct_hash(String product_hash) {
        this.product_hash = product_hash;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    /**
     * Null fields are written too, since writeString accepts null and readString returns it, so a
     * round trip keeps them null.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(product_name);
        out.writeString(product_id);
        out.writeString(product_price);
        out.writeString(product_hash);
        out.writeString(mode);
        out.writeString(validity);
        out.writeString(telephone);
        out.writeString(original_price);
        out.writeString(discount);
    }

}
