/*
 * Inflates the fragment_upi layout. On a result for request code 100 it hands the result code and
 * data to the hosting activity and closes that activity; any other request code leaves the
 * activity running.
 */
package com.norleto.learn.english.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;

public class UPIFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upi, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100) {

            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }

    }


}
