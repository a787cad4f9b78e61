/*
 * Shows a horizontal row of five fixed bank codes through BankListAdapter, plus an all-banks
 * control that asks the host PayUPaymentActivity to open its full bank dialog. getInstance packs
 * the net bank list from one PayuResponse and the net banking down status from another into the
 * fragment's arguments. onCreateView keeps the inflated root in a field that enableAllBanks and
 * showView both read, so those two must only be called after the view exists. Results with request
 * code 100 are handed to the host activity, which is then finished.
 */
package com.norleto.learn.english.modules.payU;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PayuResponse;

import java.util.ArrayList;

public class NetBankingFragment extends Fragment {

    /**
     * Root view set in onCreateView; it stays null until then, so enableAllBanks or showView
     * called earlier throws a NullPointerException.
     */
    private View view;
    public NetBankingFragment() {
        // Required empty public constructor
    }


    /**
     * Both responses are dereferenced here, so neither may be null; the bank list goes under the
     * key "netbanking" and the down status under "Value Added Services".
     */
    public static NetBankingFragment getInstance(PayuResponse payuResponse, PayuResponse responseVASAndNetbankingResponse) {
        Bundle bundle_ = new Bundle();
        NetBankingFragment fragment = new NetBankingFragment();
        bundle_.putParcelableArrayList("netbanking", payuResponse.getNetBanks());
        bundle_.putSerializable("Value Added Services", responseVASAndNetbankingResponse.getNetBankingDownStatus());

        fragment.setArguments(bundle_);
        return fragment;
    }

    /**
     * Turns the all_banks control back on if something disabled it; it has no effect when the
     * control is already enabled.
     */
    public void enableAllBanks(){
        if(!view.findViewById(R.id.all_banks).isEnabled()){
            view.findViewById(R.id.all_banks).setEnabled(true);
        }
    }

    /**
     * Each call builds a new list of five PaymentDetails that carry only a bank code, and their
     * order here is the order shown in the row.
     */
    public ArrayList<PaymentDetails> getDefaultBanks() {
        ArrayList<PaymentDetails> defaultBanks = new ArrayList<>();

        PaymentDetails paymentDetails = new PaymentDetails();
        paymentDetails.setBankCode("AXIB");
        defaultBanks.add(paymentDetails);

        paymentDetails = new PaymentDetails();
        paymentDetails.setBankCode("HDFB");
        defaultBanks.add(paymentDetails);

        paymentDetails = new PaymentDetails();
        paymentDetails.setBankCode("SBIB");
        defaultBanks.add(paymentDetails);

        paymentDetails = new PaymentDetails();
        paymentDetails.setBankCode("ICIB");
        defaultBanks.add(paymentDetails);

        paymentDetails = new PaymentDetails();
        paymentDetails.setBankCode("PNBB");
        defaultBanks.add(paymentDetails);

        return defaultBanks;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Same relay as in the UPI fragment: only code 100 sets the activity result and closes the
        // activity.
        if (requestCode == 100) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_net_banking, container, false);

        RecyclerView view_ = view.findViewById(R.id.show_bank_list);
        // Horizontal and not reversed, so the first default bank appears at the left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        view_.setLayoutManager(layoutManager);
        // The adapter receives this fragment and the five default banks, not the list stored in
        // the arguments.
        BankListAdapter bankListAdapter = new BankListAdapter(this, getDefaultBanks());
        view_.setAdapter(bankListAdapter);

        // The cast means a click throws ClassCastException if the host activity is not a
        // PayUPaymentActivity.
        view.findViewById(R.id.all_banks).setOnClickListener(v -> {
            ((PayUPaymentActivity) getActivity()).showAllBanksDialog();
        });
        return view;
    }

    /**
     * Reveals nb_card_view; it needs the root stored by onCreateView.
     */
    public void showView(){
        view.findViewById(R.id.nb_card_view).setVisibility(View.VISIBLE);
    }
}
