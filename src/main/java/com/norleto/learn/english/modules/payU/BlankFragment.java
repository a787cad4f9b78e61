package com.norleto.learn.english.modules.payU;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PayuResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BlankFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BlankFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";

    /**
     * Read from the arguments in onCreate; stays null when none were given.
     */
    private PayuResponse mPayuResponse;

    public BlankFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param mPayuResponse Parameter 1.
     * @return A new instance of fragment BlankFragment.
     */
    public static BlankFragment newInstance(PayuResponse mPayuResponse) {
        BlankFragment fragment = new BlankFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, mPayuResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPayuResponse = (PayuResponse) getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_blank, container, false);
        ListView listView = (ListView) v.findViewById(R.id.bank_list);
        List<String> list = new ArrayList<>();
        // With no response the list is shown empty.
        if (mPayuResponse != null) {
            // Names are added in net bank order, so list positions match indexes in getNetBanks.
            Iterator<PaymentDetails> iterator = mPayuResponse.getNetBanks().iterator();
            while (iterator.hasNext()) {
                list.add(iterator.next().getBankName());
            }
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.bank_item, list);
        listView.setAdapter(arrayAdapter);

        // The click handler reads mPayuResponse without a null check, although the list is empty
        // when it is null.
        listView.setOnItemClickListener(((parent, view, position, id) -> {
            // The host must be a PayUPaymentActivity, or this cast throws.
            PayUPaymentActivity act = (PayUPaymentActivity) getActivity();
            // An ArrayAdapter row id equals its position, so it indexes the same net bank list.
            String bankCode = mPayuResponse.getNetBanks().get((int) id).getBankCode();
            act.setBankcode(bankCode);
            // Payment starts straight from the tap, with no confirmation step.
            act.startPayment("Net Banking");
        }));
        return v;

    }
}
