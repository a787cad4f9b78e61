/*
 * Inflates the character-choice layout and wires the two images to one handler, each passing a
 * fixed string. The handler stores the choice in the session, opens the profile-name screen
 * through the container activity, and then finishes the host activity. The string stored is "male"
 * or "female".
 */
package com.norleto.learn.english.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.FragmentContainerActivity;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.vo.pojo.ScreenType;

/**
 * Lets the user pick the male or female character shown in conversations, then moves on to the
 * profile name screen.
 */
public class ChooseCharacterScreen extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False for attachToRoot, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_choose_character, container, false);
        view.findViewById(R.id.image_male).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCharacter("male");
            }
        });
        view.findViewById(R.id.image_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCharacter("female");
            }
        });
        return view;
    }

    /**
     * Assumes the fragment is still attached, since getActivity() is used three times without a
     * null check.
     */
    private void chooseCharacter(String character) {
        // Saved before navigating, so the choice is stored before the host activity finishes.
        ApplicationSession.saveCharacter(getActivity(), character);
        // Started from the host activity's context; finishing afterwards does not cancel the
        // screen just started.
        FragmentContainerActivity.Companion.showScreenFragment(getActivity(), ScreenType.CHOOSE_PROFILE_NAME);
        // Finished so that back does not return here.
        getActivity().finish();
    }
}
