/*
 * Asks the Razorpay SDK for the available payment methods and reads the "netbanking" object, which
 * maps bank codes to names. It shows the names in a ListView, and a tap passes the matching code
 * to the hosting PaymentBaseActivity. onCreateView must find the ListView before starting the
 * request, because the callback's displayBankList writes to it.
 */
package com.norleto.learn.english.modules.razorpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.norleto.learn.english.modules.payments.PaymentBaseActivity;
import com.razorpay.PaymentMethodsCallback;
import com.razorpay.Razorpay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RPBlankFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";

    ListView recyclerView=null;
    /**
     * Parallel to bankCodeList. Index i in both lists, and in the adapter's list, refers to the
     * same JSON key.
     */
    private List<String> bankNameList = new ArrayList<>();
    private List<String> bankCodeList = new ArrayList<>();

    private void displayBankList(JSONObject banksListJSON) {
        List<String> bankList = new ArrayList<>();
        Iterator<String> iterator = banksListJSON.keys();
        // Cleared so a repeated call replaces the lists instead of appending to them.
        bankNameList.clear();
        bankCodeList.clear();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // If getString throws for a key, nothing is added for it in any list, so the indices
            // stay aligned.
            try{
                bankList.add(banksListJSON.getString(key));
                bankNameList.add(banksListJSON.getString(key));
                bankCodeList.add(key);
            }catch (JSONException e){

            }
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(),R.layout.bank_item,bankList);
        recyclerView.setAdapter(arrayAdapter);


        recyclerView.setOnItemClickListener((parent, view, position, id) -> {

            // ArrayAdapter reports each item's id as its position, so this looks up the code at
            // the tapped index. The value is a bank code despite the variable name.
            String selectedBankName = bankCodeList.get((int) id);

            ((PaymentBaseActivity) getActivity()).setBankcode(selectedBankName);
        });
    }

    private void initializeBankList() {
        Razorpay razorpay = new Razorpay(getActivity());

        razorpay.getPaymentMethods(new PaymentMethodsCallback() {
            @Override
            public void onPaymentMethodsReceived(String result) {
                try {
                    JSONObject methodsJSON = new JSONObject(result);
                    // Throws if the response has no "netbanking" object. The catch below swallows
                    // it, and the list stays empty.
                    final JSONObject banksListJSON = methodsJSON.getJSONObject("netbanking");

                    // The reply can arrive after the fragment has detached, so a null activity
                    // skips display. The update is posted to the UI thread because displayBankList
                    // touches views.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                displayBankList(banksListJSON);
                            }
                        });
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String error) {

            }
        });



    }


    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static RPBlankFragment newInstance() {
        RPBlankFragment fragment = new RPBlankFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_blank, container, false);

        recyclerView = (ListView) view.findViewById(R.id.bank_list);
        initializeBankList();
        return view;
    }
}
