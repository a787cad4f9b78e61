/*
 * Shows the user's coin total and coin history, and offers a dialog of ways to earn more coins.
 * Database reads run on plain background threads, which post the history array on EventBus; the
 * main-thread subscriber then draws both the total and the list. The dialog's nine entries map by
 * position to onListItemClicked, which either opens another screen through MainActivity or shows a
 * preloaded rewarded video ad. Watching an ad to the end stores a 25-coin history row, sends it
 * through CommonModel and reloads the screen. The fragment is registered on EventBus from onCreate
 * or onResume until onPause, so results posted while it is paused are not delivered to it.
 */
package com.norleto.learn.english.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.adapter.CoinDetailAdapter;
import com.norleto.learn.english.adapter.VerticalIconListAdapter;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AdsCommon;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.interfaces.ListItemClickHandler;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.pojo.ScreenType;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives dialog taps through ListItemClickHandler, with this fragment passed to
 * VerticalIconListAdapter as the handler.
 */
public class CoinDetailFragment extends Fragment implements ListItemClickHandler {
    /**
     * The total coin count as text, written by loadData's worker thread before it posts and read
     * by onEventMainThread; it stays null until the first load finishes.
     */
    private String coin;

    /**
     * Root of the inflated layout, kept so the event handler and onResume can find child views
     * after onCreateView returns.
     */
    private View view;
    private RewardedAd mRewardedAd;
    /**
     * Counts rewards earned in this fragment instance; once it is above zero, option 1 refuses
     * further ads.
     */
    private int maxRewardAttempt = 0;
    /**
     * Holds the most recently built earn-coin dialog so a tap on any option can close it before
     * acting.
     */
    private Dialog rewardDialog = null;


    /**
     * Starts an asynchronous load of a rewarded ad; mRewardedAd is set only in the callback, so a
     * tap made before loading ends finds it null.
     */
    private void initRewardAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(getContext(),
                AdsCommon.getRewardVideoId(getContext()),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves no ad to show; option 1 then reports the problem
                        // and starts a new load.
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        // This callback is attached before the ad is shown, so show failures reach
                        // showRewardFailureMessage.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // The ad is consumed once shown.
                                mRewardedAd = null;
                            }


                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                showRewardFailureMessage();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                            }
                        });
                    }
                });
    }

    /**
     * Runs from both onCreateView and onResume, so listeners are set again, data is reloaded and,
     * for non-premium users, a new ad load begins each time.
     */
    private void initializeView(View rootView) {
        try {
            ImageView closeIcon = rootView.findViewById(R.id.image_close);

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing leaves this screen through the activity's normal back handling.
                    getActivity().onBackPressed();
                }
            });
            Button btnEarnCoin = rootView.findViewById(R.id.earn_coin_btn);
            btnEarnCoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new full-screen translucent dialog is built on every tap, and the field is
                    // replaced with the newest one.
                    rewardDialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rewardDialog.setContentView(R.layout.icon_list_dialog);
                    RecyclerView recyclerView = rewardDialog.findViewById(R.id.menu_list_rv);
                    // Both arrays are parallel and ordered to match the switch in
                    // onListItemClicked, so position 1 is "Reward Video" with
                    // R.drawable.reward_gift; reordering one requires reordering the others.
                    String[] listName = {"WhatsApp Share", "Reward Video", "Sentence Game", "Spot Error Game", "Boat Game", "Baloon Game", "Speak Practice", "Conversation Practice", "Sound Game"};
                    int[] listIcons = {R.drawable.whatsapp_share_icon, R.drawable.reward_gift, R.drawable.sentence_game, R.drawable.spot_error_game_launcher, R.drawable.boat_game, R.drawable.balloon_game, R.drawable.spoken_practice, R.drawable.conversation_practice, R.drawable.sound_game_icon};
                    VerticalIconListAdapter iconListAdapter = new VerticalIconListAdapter(listName, listIcons, CoinDetailFragment.this);
                    // set up the RecyclerView
                    GridLayoutManager verticalLayoutManage = new GridLayoutManager(getContext(), 3);
                    // Three columns lay the nine entries out as three rows of three.
                    recyclerView.setLayoutManager(verticalLayoutManage);
                    recyclerView.setAdapter(iconListAdapter);

                    Button btnClose = rewardDialog.findViewById(R.id.btnClose);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel only closes the dialog; no option runs.
                            rewardDialog.cancel();
                        }
                    });
                    rewardDialog.show();
                    // Records that the dialog was opened from this screen.
                    AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.RewardDialog, "coinfragment");
                }
            });

            // The coin text and list are filled in later, when the background load posts its
            // event.
            loadData();
            // Premium users never load an ad, so mRewardedAd stays null for them.
            if(!AppCommon.isPremiumUser(getActivity())) {
                initRewardAd();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs on a new thread because it makes several DatabaseDoor calls and a CommonModel call,
     * then triggers a fresh loadData.
     */
    private void rewardCoin() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fixed amount of 25 matches the "25 Coins awarded" message shown on the
                    // main thread.
                    DatabaseDoor.getInstance(getActivity()).setTotalCoin(25);
                    LessonScoreHistory vocabularyModel = new LessonScoreHistory();
                    vocabularyModel.setCoinSpendOrEarned(25);
                    vocabularyModel.setLessonId("");
                    vocabularyModel.setSource("Reward Video");
                    // The total is read back after the update so the history row records the
                    // balance as it is after the reward.
                    vocabularyModel.setTotalCoins(DatabaseDoor.getInstance(getActivity()).getTotalCoin());
                    // The completion time is stored as epoch milliseconds in string form.
                    vocabularyModel.setCompletedOn(""+new Date().getTime());

                    DatabaseDoor.getInstance(getActivity())
                            .insertLessonScoreHistory(vocabularyModel, true);
                    LessonScoreDetails lessonScoreDetails = new LessonScoreDetails();
                    CommonModel commonModel = new CommonModel();
                    // An empty LessonScoreDetails is passed with the new history row.
                    commonModel.sendCoinDetailApi(lessonScoreDetails, vocabularyModel, getActivity());
                    // Reloading from this thread starts another thread, whose posted event
                    // refreshes the total and the list.
                    loadData();
                } catch (Exception e) {
                }
            }
        });
        t.start();
    }

    /**
     * Reads the total and the full history off the main thread and passes them on through EventBus
     * instead of touching views.
     */
    public void loadData() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DatabaseDoor instance = DatabaseDoor.getInstance(getActivity());
                    int totalCoins = instance.getTotalCoin();
                    // The coin field has to be set before the post below, since the subscriber
                    // reads it when the event arrives.
                    coin = totalCoins + "";
                    LessonScoreHistory[] lessonScoreHistoryList = instance.getLessonScoreHistory();
                    // The history array itself is the event; onEventMainThread receives it by its
                    // type, LessonScoreHistory[].
                    EventBus.getDefault().post(lessonScoreHistoryList);
                } catch (Exception e) {
                }
            }
        });
        t.start();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registering this early lets events posted before the first onResume reach the
            // fragment.
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached here; the container is used only for layout parameters.
        view = inflater.inflate(R.layout.coin_detail, container, false);
        initializeView(view);
        return view;
    }

    /**
     * MAIN mode moves delivery onto the UI thread, because the poster is a worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LessonScoreHistory[] historyList) {
        TextView coinTx = view.findViewById(R.id.coin_tx);
        SpannableString spannableString = new SpannableString(coin);
        // Example: if coin is "125", the span covers positions 0 to 3 and colors the whole number.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.yellow));
        spannableString.setSpan(foregroundColorSpan, 0, coin.length(), 0);
        // The label text stays uncolored; only the number after it is yellow.
        coinTx.setText(TextUtils.concat("Your Total Coins ", spannableString));
        // When the history is null or empty the list keeps its previous adapter, so old rows stay
        // visible.
        if (null != historyList && historyList.length > 0) {
            ListView lv = view.findViewById(R.id.coin_detail_list);
            lv.setAdapter(new CoinDetailAdapter(getActivity(), historyList));
        }
    }

    @Override
    public void onListItemClicked(int index) {
        // The dialog closes first, so a screen switch or ad is not hidden behind it.
        if (null != rewardDialog) {
            rewardDialog.cancel();
        }
        switch (index) {
            case 0:
                ((MainActivity) getActivity()).doSwitchScreenFragment(ScreenType.WHATSAPP_SHARE, "");
                AnalyticsManager.sendAnalyticsEvent(this.getContext(), EventConstants.RewardOptionType, "whatsapp");
                break;
            case 1:
                // Example: after one earned reward the count is 1, so every later tap ends here
                // until a new fragment instance is created.
                if (maxRewardAttempt > 0) {
                    DebugHandler.DisplayMessage(getContext(), "All reward video attempts exhausted. Try later on");
                    return;
                }
                // There is no return here, so analytics is still sent and the else branch below
                // starts a new load.
                if (null == mRewardedAd) {
                    DebugHandler.DisplayMessage(getContext(), "Unable to reward via video. Try later on");
                }
                AnalyticsManager.sendAnalyticsEvent(getActivity(), "RewardAd", "Earn Coin");

                // The ad may be shown only once, since onAdShowedFullScreenContent clears the
                // field.
                if (null != mRewardedAd) {
                    FragmentActivity activityContext = getActivity();
                    mRewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            maxRewardAttempt++;

                            // The counter is raised before the coins are stored, so the limit
                            // holds even if the database work fails.
                            rewardCoin();
                            DebugHandler.DisplayMessage(getContext(), "25 Coins awarded to you!!");
                        }
                    });
                } else {
                    // Retrying the load means a later tap may find an ad ready.
                    initRewardAd();
                }
                AnalyticsManager.sendAnalyticsEvent(this.getContext(), EventConstants.RewardOptionType, "rewardads");
                break;
            case 2:
                ((MainActivity) getActivity()).doSwitchScreenFragment(ScreenType.SENTENCE_GAME_START, "");
                AnalyticsManager.sendAnalyticsEvent(this.getContext(), EventConstants.RewardOptionType, "sentence_game");
                break;
            case 3:
                ((MainActivity) getActivity()).doSwitchScreenFragment(ScreenType.SPOT_ERROR_START, "");
                AnalyticsManager.sendAnalyticsEvent(this.getContext(), EventConstants.RewardOptionType, "spot_error_game");
                break;
            case 4:
                ((MainActivity) getActivity()).doSwitchScreenFragment(ScreenType.BOAT_GAME, "");
                AnalyticsManager.sendAnalyticsEvent(this.getContext(), EventConstants.RewardOptionType, "boat_game");
                break;
            case 5:
                ((MainActivity) getActivity()).doSwitchScreenFragment(ScreenType.BALLOON_GAME, "");
                AnalyticsManager.sendAnalyticsEvent(this.getContext(), EventConstants.RewardOptionType, "balloon game");
                break;
            case 6:
                ((MainActivity) getActivity()).doSwitchScreenFragment(ScreenType.SPOKEN_PRACTICE, "");
                AnalyticsManager.sendAnalyticsEvent(this.getContext(), EventConstants.RewardOptionType, "speak practice");
                break;
            case 7:
                ((MainActivity) getActivity()).doSwitchScreenFragment(ScreenType.CONVERSATION_PRACTICE_LIST, "");
                AnalyticsManager.sendAnalyticsEvent(this.getContext(), EventConstants.RewardOptionType, "conversation practice");
                break;
            case 8:
                ((MainActivity) getActivity()).doSwitchScreenFragment(ScreenType.SOUND_GAME, "");
                AnalyticsManager.sendAnalyticsEvent(this.getContext(), EventConstants.RewardOptionType, "Sound Game");
                break;
            // Positions outside 0 to 8 only log an "unknown" option.
            default:
                AnalyticsManager.sendAnalyticsEvent(this.getContext(), EventConstants.RewardOptionType, "unknown");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // While paused the fragment receives no events, so a load that finishes then does not
            // update the views.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // The check avoids registering a second time when onCreate has already registered and
            // no pause has happened since.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
        }
        // Runs again on every resume, so coins earned on other screens appear when the user
        // returns.
        initializeView(view);
        try {
            ((MainActivity) getActivity()).setNoHomeBack();
        } catch (Exception e) {
        }
    }

    /**
     * Used when a loaded ad cannot be shown full screen.
     */
    private void showRewardFailureMessage(){
        DebugHandler.DisplayMessage(getContext(), "Failed to show Reward Video. Try later on");
    }
}
