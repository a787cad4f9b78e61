// Stand-in for the PayU India SDK: only the members this app calls.
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentDetails implements Parcelable {
    private String bankCode, bankName;

    public PaymentDetails() {
    }

    protected PaymentDetails(Parcel in) {
        bankCode = in.readString();
        bankName = in.readString();
    }

    public String getBankCode() { return bankCode; }
    public void setBankCode(String bankCode) { this.bankCode = bankCode; }
    /**
     * Only bankCode has a setter in this stub, so bankName comes only from a parcel; the PayU
     * SDK's class also has setBankName.
     */
    public String getBankName() { return bankName; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCode);
        dest.writeString(bankName);
    }

    public static final Creator<PaymentDetails> CREATOR = new Creator<PaymentDetails>() {
        public PaymentDetails createFromParcel(Parcel in) { return new PaymentDetails(in); }
        public PaymentDetails[] newArray(int size) { return new PaymentDetails[size]; }
    };
}
