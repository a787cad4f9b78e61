/*
 * Shows a horizontal RecyclerView of four preset banks through RPBankListAdapter, plus a button
 * that asks RazorpayActivity to open the full bank dialog. getInstance packs the PayU net-bank
 * list and down status into the arguments, but onCreateView builds its list from getDefaultBanks.
 * showView and enableAllBanks use the inflated view, so they must be called after onCreateView.
 * onActivityResult forwards request code 100 to the activity and finishes it.
 */
package com.norleto.learn.english.modules.razorpay;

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

public class RPNetBankingFragment extends Fragment{

    private View view;

    public RPNetBankingFragment() {
        // Required empty public constructor
    }

    /**
     * Both responses must be non-null. Their data is stored under the keys "netbanking" and "Value
     * Added Services".
     */
    public static RPNetBankingFragment getInstance(PayuResponse netbankingResponse, PayuResponse responseObject) {
        Bundle bundle = new Bundle();
        RPNetBankingFragment nbFragment = new RPNetBankingFragment();
        bundle.putParcelableArrayList("netbanking", netbankingResponse.getNetBanks());
        bundle.putSerializable("Value Added Services", responseObject.getNetBankingDownStatus());
        nbFragment.setArguments(bundle);
        return nbFragment;
    }


    /**
     * Throws if called before onCreateView has set view.
     */
    public void showView() {
        this.view.findViewById(R.id.nb_card_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_net_banking, container, false);
        RecyclerView banksListTemp = (RecyclerView) view.findViewById(R.id.show_bank_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        banksListTemp.setLayoutManager(layoutManager);
        // The adapter's selection array gets length 4 from this list.
        banksListTemp.setAdapter(new RPBankListAdapter(this, getDefaultBanks()));

        // Requires the host to be a RazorpayActivity.
        this.view.findViewById(R.id.all_banks).setOnClickListener(view1 -> {
            ((RazorpayActivity) getActivity()).showAllBanksDialog();
        });


        return this.view;
    }


    /**
     * Only ever enables the button, never disables it. It needs the inflated view.
     */
    public void enableAllBanks() {
        if (!this.view.findViewById(R.id.all_banks).isEnabled()) {
            this.view.findViewById(R.id.all_banks).setEnabled(true);
        }
    }

    /**
     * List order is display order. Only bank codes are set, and the adapter derives each icon and
     * label from the code.
     */
    public ArrayList<PaymentDetails> getDefaultBanks() {
        ArrayList<PaymentDetails> banks = new ArrayList<>();

        PaymentDetails bankAxis = new PaymentDetails();
        bankAxis.setBankCode("UTIB");
        banks.add(bankAxis);

        PaymentDetails bankICICI = new PaymentDetails();
        bankICICI.setBankCode("ICIC");
        banks.add(bankICICI);


        PaymentDetails bankPunjab = new PaymentDetails();
        bankPunjab.setBankCode("PUNB_R");
        banks.add(bankPunjab);

        PaymentDetails bankOfIndia = new PaymentDetails();
        bankOfIndia.setBankCode("BKID");
        banks.add(bankOfIndia);

        return banks;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. The result code and data pass to the activity unchanged
        // before it finishes.
        if (requestCode == 100) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }


}
