// Stand-in for the PayU India SDK: only the members this app calls.
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.HashMap;

public class PayuResponse implements Parcelable {
    /**
     * A new response starts with an empty list and an empty map here, whereas the PayU SDK's
     * fields start null until filled.
     */
    private ArrayList<PaymentDetails> netBanks = new ArrayList<>();
    private HashMap<String, Integer> netBankingDownStatus = new HashMap<>();

    public PayuResponse() {
    }

    @SuppressWarnings("unchecked")
    protected PayuResponse(Parcel in) {
        netBanks = in.createTypedArrayList(PaymentDetails.CREATOR);
        netBankingDownStatus = (HashMap<String, Integer>) in.readSerializable();
    }

    public ArrayList<PaymentDetails> getNetBanks() { return netBanks; }
    public HashMap<String, Integer> getNetBankingDownStatus() { return netBankingDownStatus; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(netBanks);
        dest.writeSerializable(netBankingDownStatus);
    }

    public static final Creator<PayuResponse> CREATOR = new Creator<PayuResponse>() {
        public PayuResponse createFromParcel(Parcel in) { return new PayuResponse(in); }
        public PayuResponse[] newArray(int size) { return new PayuResponse[size]; }
    };
}
