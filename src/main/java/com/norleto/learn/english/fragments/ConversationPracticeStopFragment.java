/*
 * Shows the end screen of a conversation practice and offers two ways forward: repeat the same
 * conversation or move to the next one. A background thread started in onCreate loads the full
 * conversation list and then posts an empty String event. On that event, the main-thread
 * subscriber hides the next button when the current id matches the last list entry. For premium
 * users both buttons act at once; other users get an interstitial ad when remote config enables
 * ads, or an upgrade dialog otherwise. Navigation goes through the host activity's screen-switch
 * callbacks.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.ConversationActivity;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.conversationpractice.ConversationListData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationPracticeStopFragment extends Fragment {
    private OnFragmentScreenSwitch mListener;
    private View mView;
    int id;
    private int conversationId;
    private Button practiceAgainBtn, nextConversationBtn;
    /**
     * Filled by the loader thread; while it is null, goToNextLesson does nothing and the next
     * button stays visible.
     */
    private ConversationListData[] conversationList;
    public InterstitialAd ads;
    public static final String ARG_PARAM1 = "screen_id";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *


     * @return A new instance of fragment ConversationPracticeStopFragment.
     */
    public static ConversationPracticeStopFragment newInstance(int screenId) {


        ConversationPracticeStopFragment fragment = new ConversationPracticeStopFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, screenId);
        fragment.setArguments(args);
        return fragment;
    }

    public ConversationPracticeStopFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast failure is swallowed, so a host that is not a ConversationActivity leaves
            // mListener null.
            mListener = (ConversationActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationId = getArguments().getInt(ARG_PARAM1);
        // Registered before the loader starts so that its completion post can be received.
        EventBus.getDefault().register(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    conversationList = DatabaseDoor.getInstance(getActivity()).getConversationPracticeList();
                    // Posted on success and on failure alike; the receiver tells them apart by
                    // checking conversationList for null.
                    EventBus.getDefault().post("");

                } catch (Exception e) {
                    EventBus.getDefault().post("");
                }
            }
        }).start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_conversation_practice_stop, container, false);
        practiceAgainBtn = mView.findViewById(R.id.practice_again_btn);
        nextConversationBtn = mView.findViewById(R.id.next_conversation_btn);
        TextView conversationTx = mView.findViewById(R.id.conversation_tx);
        ImageView closeImg = mView.findViewById(R.id.image_close);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Shows the id as a label; for example, id 7 gives "conversation 7".
        conversationTx.setText("conversation " + conversationId);

        practiceAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppCommon.isPremiumUser(getActivity())) {
                    tryAgain();
                    return;
                }

                // For non-premium users with ads enabled, an interstitial is requested and the
                // retry goes ahead at once; with ads disabled, only the upgrade dialog appears and
                // no navigation happens.
                if(RemoteConfigManager.isAdsEnabled()){
                    mListener.showInterAds(5);
                    tryAgain();
                }
                else {
                    AppCommon.showUpgradeDialog(getContext(),"अनलिमिटेड प्रैक्टिस के लिए अकाउंट अपग्रेड करें");
                }

            }
        });

        nextConversationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppCommon.isPremiumUser(getActivity())) {
                   goToNextLesson();
                    return;
                }

                // Same gate as the retry button, with goToNextLesson as the action.
                if(RemoteConfigManager.isAdsEnabled()){
                    mListener.showInterAds(5);
                    goToNextLesson();
                }
                else {
                    AppCommon.showUpgradeDialog(getContext(),"अनलिमिटेड प्रैक्टिस के लिए अकाउंट अपग्रेड करें");
                }
            }
        });
        return mView;
    }

    /**
     * Compares against the id of the final array entry, so it requires a non-empty list whose last
     * element is the last conversation.
     */
    private boolean isLastConversation() {
        return conversationList[conversationList.length - 1].getId() == conversationId;
    }

    /**
     * Receives every String posted on the default bus while registered, not only the loader's
     * empty string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String s) {
        if (conversationList != null && isLastConversation()) {
            nextConversationBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void tryAgain() {
        // Repeats the conversation with the id used for both halves of the key; for example, id 3
        // gives "3-3".
        mListener.OnScreenContinue(ScreenType.CONVERSATION_PRACTICE, conversationId + "-" + conversationId);
    }

    /**
     * Moves to the next id by adding one, which treats ids as consecutive: from 4, the start
     * screen opens with "5-5". On the last conversation it leaves through the activity's back
     * handling instead.
     */
    public void goToNextLesson(){
        if (conversationList == null) {
            return;
        }
        if(!isLastConversation()) {
            conversationId++;
            mListener.OnScreenContinue(ScreenType.CONVERSATION_PRACTICE_START, conversationId + "-" + conversationId);
        }else{
            this.getActivity().onBackPressed();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
