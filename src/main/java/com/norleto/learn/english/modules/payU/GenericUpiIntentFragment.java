/*
 * Inflates a fixed layout and passes any result with request code 100 on to the host activity,
 * then finishes that activity so its own caller receives the result code and data.
 */
package com.norleto.learn.english.modules.payU;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;

public class GenericUpiIntentFragment extends Fragment {
    private String mParam1;
    private String mParam2;

    public GenericUpiIntentFragment() {
        // Required empty public constructor
    }

    public static GenericUpiIntentFragment newInstance(String param1, String param2) {
        GenericUpiIntentFragment fragment = new GenericUpiIntentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 100 is passed on; other results are dropped and the activity stays
        // open.
        if (requestCode == 100) {
            // The result is set before finish() so that it is delivered when the activity closes.
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_generic_upi_intent, container, false);

        return view;
    }
}
