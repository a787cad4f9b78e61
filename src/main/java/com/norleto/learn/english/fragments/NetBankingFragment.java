/*
 * Lets the user pick a net banking option and starts the payment. onCreate reads an option list
 * and a code-to-status map from the fragment arguments. onCreateView reads the payment params,
 * hashes and config from the hosting PayUBaseActivity's bundle. It then fills a spinner with
 * "Select" plus each option's a() value, and collects the options with five chosen codes into a
 * shortcut list shown through BankListAdapter. The spinner listener keeps the adapter's
 * selected_position in step with the spinner, enables or disables the activity's pay-now button
 * and shows a "down" notice. For the pay-now id, onClick builds post data and starts
 * PaymentsActivity with request code 100. onActivityResult passes that result on to the host
 * activity and finishes it.
 */
package com.norleto.learn.english.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.PayUBaseActivity;
import com.norleto.learn.english.activity.PaymentsActivity;
import com.norleto.learn.english.adapter.BankListAdapter;
import com.norleto.learn.english.utils.DebugHandler;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.payu.india.d.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetBankingFragment extends Fragment implements View.OnClickListener {


    public Spinner spinnerNetbanking;
    private ArrayAdapter<String> mAdapter;
    private PayuHashes payuHashes;
    public PaymentParams mPaymentParams;
    private View view;
    private Bundle mBundle;
    private PayuConfig payuConfig;
    private PostData postData;                          //for payments
    String bankcode;
    public BankListAdapter bankListAdapter;
    /**
     * Kept in step with showBankListPoistion: entry k there is the spinner position of entry k
     * here.
     */
    ArrayList<PaymentDetails> showBankList;
    public ArrayList<Integer> showBankListPoistion;


    /**
     * Set in onCreate from the "netbanking" argument; null if that argument is absent.
     */
    ArrayList<PaymentDetails> netBankingList;
    /**
     * Maps an option's b() code to an Integer; the spinner listener treats 0 as "temporarily
     * down".
     */
    HashMap<String, Integer> valueAddedHashMap;
    TextView bankDownText;

    public NetBankingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_net_banking, container, false);

        bankDownText = (TextView) view.findViewById(R.id.text_view_bank_down_error);

        //cast from the base activity
        mBundle = ((PayUBaseActivity) getActivity()).bundle;
        // The host activity must be a PayUBaseActivity, or the cast throws ClassCastException.
        mPaymentParams = (PaymentParams) mBundle.getParcelable("payment_params");
        payuHashes = (PayuHashes) mBundle.getParcelable("payu_hashes");
        payuConfig = (PayuConfig) mBundle.getParcelable("payuConfig");
        // A missing config is replaced with a fresh one, so onClick can still set its value.
        if (payuConfig == null)
            payuConfig = new PayuConfig();
        postData = new PostData();

        // Without a list, only a toast appears: the spinner, the adapter and the position lists
        // stay null.
        if (netBankingList != null) {

            List<String> list = new ArrayList<String>();
            // "Select" takes spinner position 0, so option i sits at position i+1. For example,
            // the option at index 2 appears at position 3.
            list.add("Select");
            showBankList =  new ArrayList<PaymentDetails>();
            showBankListPoistion = new ArrayList<Integer>();
            for (int i = 0; i < netBankingList.size(); i++) {
             list.add(netBankingList.get(i).a());

                DebugHandler.Log("Bank Name and Code"+netBankingList.get(i).b()+"Name"+netBankingList.get(i).a());

              // Remember the featured banks and their spinner positions (offset by the "Select" entry)
              switch (netBankingList.get(i).b()){
                  // Each of the five codes adds the option and its spinner position. Any other
                  // code appears only in the spinner.
                  case "AXIB" :
                      showBankList.add(netBankingList.get(i));
                      showBankListPoistion.add(i+1);
                 break;
                  case "HDFB":
                      showBankList.add(netBankingList.get(i));
                      showBankListPoistion.add(i+1);
                      break;
                  case "SBIB":
                      showBankList.add(netBankingList.get(i));
                      showBankListPoistion.add(i+1);
                      break;
                  case "ICIB":
                      showBankList.add(netBankingList.get(i));
                      showBankListPoistion.add(i+1);
                      break;
                  case "PNBB":
                      showBankList.add(netBankingList.get(i));
                      showBankListPoistion.add(i+1);
                      break;
              }

            }

            RecyclerView bankListView = (RecyclerView) view.findViewById(R.id.show_bank_list);
            bankListView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter gets this fragment and both parallel lists.
            bankListAdapter = new BankListAdapter(this,showBankList,showBankListPoistion);
            bankListView.setAdapter(bankListAdapter);
            spinnerNetbanking = (Spinner) view.findViewById(R.id.spinner);
            mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerNetbanking.setAdapter(mAdapter);

            SpinnerOnItemSelectedListener spinnerListener = new SpinnerOnItemSelectedListener();
            spinnerNetbanking.setOnItemSelectedListener(spinnerListener);

        } else {
            Toast.makeText(getActivity(), "Could not get netbanking list Data from the previous activity", Toast.LENGTH_LONG).show();
        }

        return view;
    }

    private class SpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View container, int position, long id) {

            // Position 0 is "Select": it disables pay-now and clears the shortcut highlight.
            if (position > 0) {

                //enable the button
                getActivity().findViewById(R.id.button_pay_now).setEnabled(true);

                // Subtracting 1 undoes the "Select" offset: spinner position 3 reads option 2.
                bankcode = netBankingList.get(position - 1).b();
                // A shortcut position is found by searching showBankList for the matching code. A
                // spinner choice outside the shortcuts sets selected_position to -1, which clears
                // the highlight.
                if(showBankListPoistion.contains(position)){
                  for(int i=0 ; i<showBankList.size();i++){
                      if(bankcode.equals(showBankList.get(i).b())){
                          bankListAdapter.selected_position = i;
                          bankListAdapter.notifyDataSetChanged();
                          break;
                      }
                  }
                }else{
                    bankListAdapter.selected_position = -1;
                    bankListAdapter.notifyDataSetChanged();
                }

                // The notice needs a map entry for the code and an attached activity. A value of 0
                // shows "<name> is temporarily down", any other value hides the notice, and no
                // entry also hides it.
                if (valueAddedHashMap != null && valueAddedHashMap.get(netBankingList.get(position - 1).b()) != null
                        && getActivity() != null) {
                    if (valueAddedHashMap.get(bankcode) == 0) {
                        bankDownText.setVisibility(View.VISIBLE);
                        bankDownText.setText(netBankingList.get(position - 1).a() + " is temporarily down");
                    } else {
                        bankDownText.setVisibility(View.GONE);
                    }
                } else {
                    bankDownText.setVisibility(View.GONE);
                }
            } else {
                //disable the button
                getActivity().findViewById(R.id.button_pay_now).setEnabled(false);
                bankListAdapter.selected_position = -1;
                bankListAdapter.notifyDataSetChanged();

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments carrying the "netbanking" list and, optionally, the "Value Added
        // Services" map. When the map is absent it is null, which the spinner listener allows for.
        netBankingList = getArguments().getParcelableArrayList("netbanking");
        valueAddedHashMap = (HashMap<String, Integer>) getArguments().getSerializable("Value Added Services");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 100 matches the request code passed to startActivityForResult in onClick. The result
        // code and data are set on the host activity before it finishes, so whoever started the
        // host receives the payment outcome.
        if (requestCode == 100) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The default label sits before the pay-now case, so any view id runs the same payment
            // code.
            default:
            case R.id.button_pay_now:
                // A value from the hashes goes into the params before post data is built from them
                // in "NB" mode.
                mPaymentParams.i(payuHashes.a());
                try {
                    // If building throws, the trace is printed and postData keeps its earlier
                    // object.
                    postData = new b(mPaymentParams, "NB").a();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A b() of 0 starts PaymentsActivity with the config after setting it from
                // postData.a(). Any other value shows postData.a() in a toast instead.
                if (postData.b() == 0) {
                    payuConfig.a(postData.a());
                    Intent intent = new Intent(getActivity(), PaymentsActivity.class);
                    intent.putExtra("payuConfig", payuConfig);
                    startActivityForResult(intent, 100);

                } else {
                    Toast.makeText(getActivity(), postData.a(), Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

}
