/*
 * Inflates a payment screen layout. When a result arrives for request code 100, it passes that
 * result code and data on to the hosting activity and finishes it; results for other request codes
 * are ignored.
 */
package com.norleto.learn.english.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;

public class PayuMoneyFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payu_money, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100) {

            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }

    }


}
