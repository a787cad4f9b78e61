/*
 * Shows the result screen after a boat game round and sends the player onward, sometimes through
 * an interstitial ad. Four counts arrive as arguments through newInstance, are read in onCreate
 * and written into the layout in onCreateView. For non-premium users with ads enabled,
 * onActivityCreated starts loading an ad into mInterstitialAd. The play-next button shows that ad
 * when it is loaded and allowed. The ad's dismiss and show-failure callbacks call continueScreen,
 * which asks the host activity to continue the boat game after a short delay. The share button
 * logs an analytics event and puts the share-and-earn screen on the back stack.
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
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;

public class BoatGameOverFragment extends Fragment implements OnBackPressedOnLessonsScreen
{
    /**
     * Argument keys, in order: coins won, coins that could have been earned, right answers, wrong
     * answers. newInstance and onCreate must use the same order.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String ARG_PARAM3 = "param3";
    public static final String ARG_PARAM4 = "param4";

    /**
     * Counts copied from the arguments in onCreate; all four stay 0 when the fragment has no
     * arguments.
     */
    private int myWinCoin;
    private int canEarnCoin;
    private int rightAns;
    private int wrongAns;
    private OnFragmentScreenSwitch mListener;
    /**
     * Holds a loaded ad that has not been shown yet. It is null before loading finishes, after a
     * load failure and once the ad has been shown.
     */
    public InterstitialAd mInterstitialAd;
    public MainActivity main;
    /**
     * Reused for every share click; each click overwrites the same "origin_source" key before the
     * event is sent.
     */
    Bundle bundle=new Bundle();
    /**
     * Loads one interstitial asynchronously. On success it stores the ad and attaches the
     * callbacks that drive the continue flow. On failure no ad is kept, so a non-premium tap on
     * play-next shows the upgrade dialog instead. Any exception thrown while starting the load is
     * swallowed, and the screen then works without an ad.
     */
    private void initAd(){
        try{
            //Interstitial Ad
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(getContext(),AdsCommon.getInterstitialId(getContext()), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            if (mInterstitialAd != null) {
                                // The dismissed path and the failed-to-show path both continue to
                                // the next game, so showing the ad never leaves the user stuck on
                                // this screen.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                    continueScreen();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // Called when fullscreen content failed to show.
                                               continueScreen();
                                       }

                                        // Clears the reference once the ad is shown, so a second
                                        // play-next tap cannot show the same ad again. It also
                                        // records the time of this display through AppCommon.
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                                // Called when fullscreen content is shown.
                                                mInterstitialAd = null;
                                        AppCommon.updateLastAdsDisplayTime(getContext());
                                             }
                                        });
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });
        }catch(Exception e){
        }
    }
    public BoatGameOverFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the four counts under ARG_PARAM1 to ARG_PARAM4. Passing them as arguments lets the
     * values come back when the system recreates the fragment.
     */
    public static BoatGameOverFragment newInstance(int p1,int p2,int p3,int p4){
        BoatGameOverFragment fragment = new BoatGameOverFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, p1);
        args.putInt(ARG_PARAM2, p2);
        args.putInt(ARG_PARAM3, p3);
        args.putInt(ARG_PARAM4, p4);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Starts the ad load only for non-premium users and only when remote config enables ads.
     * Otherwise mInterstitialAd stays null for the life of the fragment.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!AppCommon.isPremiumUser(getActivity()) &&
                RemoteConfigManager.isAdsEnabled()) {
            initAd();
        }
    }
    /**
     * The host must be both an OnFragmentScreenSwitch and a MainActivity. If either cast fails, a
     * ClassCastException naming the activity is thrown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentScreenSwitch) activity;
            main=(MainActivity)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            myWinCoin = getArguments().getInt(ARG_PARAM1);
            canEarnCoin = getArguments().getInt(ARG_PARAM2);
            rightAns=getArguments().getInt(ARG_PARAM3);
            wrongAns=getArguments().getInt(ARG_PARAM4);
        }
    }
    /**
     * Fills the four labels and wires the two buttons. A failure inside the try is swallowed and
     * the inflated view is returned as it is.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.boat_game_over, container, false);
        try{
            TextView win_coin=(TextView) v.findViewById(R.id.win_coin);
            TextView can_win_coin=(TextView) v.findViewById(R.id.can_win_coin);
            TextView your_score=(TextView) v.findViewById(R.id.your_score);
            TextView improve_last_score=(TextView) v.findViewById(R.id.improve_last_score);
            Button btn_play_next=(Button) v.findViewById(R.id.btn_play_next);
            Button btn_share=(Button) v.findViewById(R.id.btn_share);

            // Coin counts get a " Coins" suffix, so 12 becomes "12 Coins"; the answer counts are
            // shown as bare numbers.
            win_coin.setText(myWinCoin+" Coins");
            can_win_coin.setText(canEarnCoin+" Coins");
            your_score.setText(""+rightAns);
            improve_last_score.setText(""+wrongAns);

            btn_play_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There are three outcomes. A non-premium user with a loaded ad that AppCommon
                    // allows sees the ad and continues from its callbacks. A premium user
                    // continues at once. Anyone else, including a non-premium user with no ad
                    // ready, gets the upgrade dialog and stays on this screen.
                    if (!AppCommon.isPremiumUser(getContext()) && mInterstitialAd != null && AppCommon.canShowDisplayAds(getContext())) {
                        mInterstitialAd.show(getActivity());
                    }
                    else if (AppCommon.isPremiumUser(getContext())) {
                        mListener.OnScreenContinue(ScreenType.BOAT_GAME, "");
                    } else {
                        AppCommon.showUpgradeDialog(getContext(),
                                "\u0905\u0928\u0932\u093f\u092e\u093f\u091f\u0947\u0921 \u0916\u0947\u0932\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0905\u0915\u093e\u0909\u0902\u091f \u0905\u092a\u0917\u094d\u0930\u0947\u0921 \u0915\u0930\u0947\u0902 ");
                    }
                }
            });
            btn_share.setOnClickListener(new View.OnClickListener() {
                /*
                 * On click function for Share_and_Earn button Click Event
                 */
                @Override
                public void onClick(View v) {
                    bundle.putString("origin_source","boat_game_over");
                    AnalyticsManager.sendAnalyticsEvent(getContext(),"share_and_earn",bundle);
                    WhatsAppShareAndEarnFragment nextFrag = new WhatsAppShareAndEarnFragment();
                    // Replaces the whole content container and adds the transaction to the back
                    // stack, so Back returns to this result screen.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, nextFrag, WhatsAppShareAndEarnFragment.class.getSimpleName())
                            .addToBackStack(WhatsAppShareAndEarnFragment.class.getSimpleName())
                            .commit();
                }
            });
        }catch(Exception e){
        }
        return v;
    }

    /**
     * Posts the continue call 150 ms later through a Handler bound to the calling thread's looper.
     * Any exception from the listener is swallowed.
     */
    private void continueScreen(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    mListener.OnScreenContinue(ScreenType.BOAT_GAME, "");
                } catch (Exception e) {
                }

            }

        }, 150);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing; this screen adds no back-press handling of its own.
     */
    @Override
    public void onBackPressed() {

    }
}
