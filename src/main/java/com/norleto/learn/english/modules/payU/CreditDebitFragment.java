/*
 * Builds the card payment form. getInstance packs the PayU responses and the one-click flag into
 * the fragment's arguments. onCreateView links both expiry fields to one MonthYearPickerDialog and
 * hands the pay tap to the host activity.
 */
package com.norleto.learn.english.modules.payU;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.payu.india.Model.PayuResponse;

import java.util.Locale;

/**
 * PayU card form. PayUPaymentActivity reads the card fields itself when the pay button starts a
 * "MAKE_DEBIT_PAYMENT".
 */
public class CreditDebitFragment extends Fragment {

    /**
     * The system needs a public no-argument constructor to recreate the fragment. Data travels
     * through the arguments set in getInstance.
     */
    public CreditDebitFragment() {
        // Required empty public constructor
    }

    /**
     * The responses are stored as Parcelables under "payu_response" and "value_added_response",
     * and the flag is stored as an int under "store_one_click_hash".
     */
    public static CreditDebitFragment getInstance(PayuResponse payuResponse, PayuResponse valueAddedResponse, int storeOneClickHash) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("payu_response", payuResponse);
        bundle.putParcelable("value_added_response", valueAddedResponse);
        bundle.putInt("store_one_click_hash", storeOneClickHash);
        CreditDebitFragment payFragment = new CreditDebitFragment();
        payFragment.setArguments(bundle);
        return payFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_debit, container, false);
        EditText cardExpiryMonthEditText = view.findViewById(R.id.edit_text_expiry_month);
        EditText cardExpiryYearEditText = view.findViewById(R.id.edit_text_expiry_year);

        // One listener serves both fields, so tapping either one opens a single picker that fills
        // both.
        View.OnClickListener pickExpiry = v -> {
            MonthYearPickerDialog pd = new MonthYearPickerDialog();
            pd.setListener((picker, year, month, dayOfMonth) -> {
                // The month is zero-padded to two digits, so 3 becomes "03". The year is written
                // as picked.
                cardExpiryMonthEditText.setText(String.format(Locale.ENGLISH, "%02d", month));
                cardExpiryYearEditText.setText(String.valueOf(year));
            });
            pd.show(getActivity().getSupportFragmentManager(), "DatePicker");
        };
        cardExpiryMonthEditText.setOnClickListener(pickExpiry);
        cardExpiryYearEditText.setOnClickListener(pickExpiry);

        // The cast requires the host to be PayUPaymentActivity; any other host throws
        // ClassCastException.
        view.findViewById(R.id.button_pay_now).setOnClickListener(v ->
                ((PayUPaymentActivity) getActivity()).startPayment("MAKE_DEBIT_PAYMENT"));
        return view;
    }
}
