/*
 * Shows the results of a finished balloon game and starts the next round. The four int arguments
 * fill the coins won, the coins that could be earned, and the right and wrong answer counts. For
 * non-premium users with ads enabled, onActivityCreated loads an interstitial. Play next shows it
 * when it is loaded and allowed, continues at once for premium users, and otherwise shows an
 * upgrade dialog. The ad callbacks and the premium path end in OnScreenContinue with BALLOON_GAME
 * and an empty id, and Share opens WhatsAppShareAndEarnFragment on the back stack.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.integrators.AdsCommon;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BalloonOutGameFargment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BalloonOutGameFargment extends Fragment implements OnBackPressedOnLessonsScreen {
    // the fragment initialization parameters
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String ARG_PARAM3 = "param3";
    public static final String ARG_PARAM4 = "param4";

    /**
     * Filled in onCreate from ARG_PARAM1 to ARG_PARAM4 in order. A missing argument reads as 0
     * from the Bundle.
     */
    private int myWinCoin;
    private int canEarnCoin;
    private int rightAns;
    private int wrongAns;

    public MainActivity main;

    private OnFragmentScreenSwitch mListener;
    /**
     * Null until a load succeeds, and again after a load failure or once the ad has been shown.
     * Play next therefore only tries to show an ad that has not been shown yet.
     */
    public InterstitialAd mInterstitialAd;

    /**
     * Loads asynchronously and nothing waits for it. A tap on Play next before the load completes
     * finds mInterstitialAd null and takes one of the other branches. An exception while starting
     * the request is logged and leaves no ad.
     */
    private void initAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(getContext(), AdsCommon.getInterstitialId(getContext()), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            CommonBaseFragment.LOG("" + "Error in loading ads " + loadAdError.getMessage());
                            mInterstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            if (mInterstitialAd != null) {
                                // The callback is attached to the loaded ad before it can be
                                // shown. Showing the ad, dismissing it and failing to show it all
                                // lead to continueScreen.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Clearing the reference keeps Play next from showing the
                                        // same ad again.
                                        mInterstitialAd = null;
                                        continueScreen();
                                        AppCommon.updateLastAdsDisplayTime(getContext());
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        continueScreen();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        continueScreen();
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            CommonBaseFragment.LOG("Exception" + e.toString());
        }
    }

    public BalloonOutGameFargment() {
        // Required empty public constructor
    }

    /**
     * param1 to param4 are the coins won, the coins that could be earned, the right answers and
     * the wrong answers, as read back in onCreate. For example, newInstance(30, 50, 6, 4) shows 30
     * Coins, 50 Coins, 6 and 4.
     */
    public static BalloonOutGameFargment newInstance(int param1, int param2, int param3, int param4) {
        BalloonOutGameFargment fragment = new BalloonOutGameFargment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Ads load only here, after the activity exists, and only for non-premium users while the
        // remote config enables ads.
        if (!AppCommon.isPremiumUser(getActivity()) && RemoteConfigManager.isAdsEnabled()) {
            initAd();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // Casts the attached activity to both types. A host that is not a MainActivity
            // implementing OnFragmentScreenSwitch fails here, and the exception is rethrown with a
            // message.
            mListener = (OnFragmentScreenSwitch) context;
            main = (MainActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            myWinCoin = getArguments().getInt(ARG_PARAM1);
            canEarnCoin = getArguments().getInt(ARG_PARAM2);
            rightAns = getArguments().getInt(ARG_PARAM3);
            wrongAns = getArguments().getInt(ARG_PARAM4);
            // main comes from onAttach, which runs before onCreate. codeForGame is set only when
            // arguments are present.
            main.codeForGame = 1;
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.boat_game_over, container, false);
        try {
            TextView myWin = (TextView) fragmentView.findViewById(R.id.win_coin);
            TextView canWin = (TextView) fragmentView.findViewById(R.id.can_win_coin);
            TextView yourScore = (TextView) fragmentView.findViewById(R.id.your_score);
            TextView improveScore = (TextView) fragmentView.findViewById(R.id.improve_last_score);
            Button btn_play_next = (Button) fragmentView.findViewById(R.id.btn_play_next);
            Button btn_share = (Button) fragmentView.findViewById(R.id.btn_share);
            // The coin fields get a " Coins" suffix, for example 30 becomes "30 Coins". The answer
            // counts are shown as bare numbers.
            myWin.setText(myWinCoin+" Coins");
            canWin.setText(canEarnCoin+" Coins");
            yourScore.setText(rightAns+"");
            improveScore.setText(wrongAns+"");
            btn_play_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Three cases apply. A non-premium user with a loaded ad that AppCommon allows
                    // sees the ad, and its callbacks move on. A premium user continues at once.
                    // Anyone else, including a non-premium user with no ad loaded, gets the
                    // upgrade dialog and stays on this screen.
                    if (!AppCommon.isPremiumUser(getContext()) && mInterstitialAd != null && AppCommon.canShowDisplayAds(getContext())) {
                        mInterstitialAd.show(getActivity());
                    } else if (AppCommon.isPremiumUser(getContext())) {
                        mListener.OnScreenContinue(ScreenType.BALLOON_GAME, "");
                    } else {
                        AppCommon.showUpgradeDialog(getContext(), "अनलिमिटेड खेलने के लिए अकाउंट अपग्रेड करें ");
                    }
                }
            });
            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replaces the content with the share fragment and adds it to the back stack,
                    // so back returns to this screen.
                    WhatsAppShareAndEarnFragment friendFrament = new WhatsAppShareAndEarnFragment();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, friendFrament, friendFrament.getClass().getSimpleName())
                            .addToBackStack(friendFrament.getClass().getSimpleName())
                            .commit();
                }
            });
        } catch (Exception c) {
            CommonBaseFragment.LOG(c);
        }
        return fragmentView;
    }

    private void continueScreen() {
        // Handler() binds to the calling thread's looper, which here is the thread delivering the
        // ad callbacks. The switch runs 150 ms later, and any exception from it is swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mListener.OnScreenContinue(ScreenType.BALLOON_GAME, "");
                } catch (Exception e) {
                }
            }
        }, 150);
    }
}
