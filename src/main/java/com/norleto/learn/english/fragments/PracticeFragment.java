/*
 * Shows the practice start screen with back, spoken-practice and conversation-practice entries.
 * The hosting activity, cast to MainActivity on attach, serves as the screen-switch listener. Each
 * practice tap logs an analytics event under the "Practice" category, then asks the listener to
 * open the matching screen type with an empty argument. Back delegates to the activity's own back
 * handling.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;

/**
 * Practice start screen offering spoken and conversation practice.
 */

public class PracticeFragment extends Fragment {

    /**
     * Set in onAttach; the practice click handlers call it, so the fragment must be attached to a
     * MainActivity before any tap.
     */
    OnFragmentScreenSwitch mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not a MainActivity fails this cast, and the failure is rethrown as a
            // ClassCastException carrying the activity's string form.
            mListener = (MainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.practice_start_fragment, container, false);
        RelativeLayout mSpokenPracticeLayout = v.findViewById(R.id.spoken_practice_rl);
        RelativeLayout mConversationPracticeLayout = v.findViewById(R.id.conversation_practice_rl);
        ImageView mImageBack = v.findViewById(R.id.image_back);

        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity returns null once the fragment is detached, so the back tap then
                // does nothing.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        mSpokenPracticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.sendAnalyticsEvent(getActivity(), "Practice", "Spoken");
                mListener.OnScreenContinue(ScreenType.SPOKEN_PRACTICE, "");
            }
        });

        mConversationPracticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsManager.sendAnalyticsEvent(getActivity(), "Practice", "Conversation");
                mListener.OnScreenContinue(ScreenType.CONVERSATION_PRACTICE_LIST, "");
            }
        });
        return v;
    }
}
