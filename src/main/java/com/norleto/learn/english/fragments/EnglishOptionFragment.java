/*
 * Shows a list of options to pick from; the continue button sends the picks from the adapter. On a
 * background thread it subscribes to one messaging topic per selected entry and posts the entries
 * as feedback to the purpose report URL. It then opens HomeActivity and finishes this activity, or
 * shows a toast when nothing is selected.
 */
package com.norleto.learn.english.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.adapter.EnglishOptionAdapter;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnglishOptionFragment extends Fragment {
    private EnglishOptionAdapter englishOptionAdapter;
    @BindView(R.id.my_recycler_view)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_english_option, container, false);
        // Binds the @BindView fields and the @OnClick handler to the inflated view; recyclerView
        // is null before this call.
        ButterKnife.bind(this, view);
        englishOptionAdapter = new EnglishOptionAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(englishOptionAdapter);

        return view;
    }

    @OnClick(R.id.btn_continue)
    public void goToHomeFragment() {
        // Called with true on every press, even when nothing is selected.
        AppCommon.setpurposeScreenVisiblity(Objects.requireNonNull(getActivity()), true);
        // The adapter's list of selected entries; each entry is used as a topic name and as a
        // feedback value.
        ArrayList<String> numbers = englishOptionAdapter.numbers;
        if (numbers.size() != 0) {
            // The application context is captured because the activity is finished right after the
            // thread starts, while the upload may still be running.
            final Context appContext = Objects.requireNonNull(getActivity()).getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (String topicName : numbers) {
                            FirebaseMessaging.getInstance().subscribeToTopic(topicName);
                        }
                        // The body looks like {"feedback":["a","b"]} for two selected entries "a"
                        // and "b".
                        JSONArray feedbackData = new JSONArray(numbers);
                        JSONObject postBody = new JSONObject();
                        postBody.put("feedback", feedbackData);
                        String url = URLFactory.getPurposeReportUrl();
                        ContentLoader.postData(url, postBody, appContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing HomeActivity, and
            // finish closes this screen, so Back does not return to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), "please select atleast one option", Toast.LENGTH_LONG).show();
        }

    }
}
