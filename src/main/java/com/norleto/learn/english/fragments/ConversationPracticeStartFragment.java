/*
 * Shows the intro screen for one conversation practice. It reads the conversation id and day from
 * its arguments, loads that conversation's data on a background thread, and then fills in two
 * character pictures, their names, the title and the day. The loader thread always signals that it
 * has finished through an EventBus event. The main-thread subscriber then hides the loading panel
 * and calls display when data arrived. The continue button hands the id and day to the host
 * activity, and the back icon uses the activity's back handling.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.ConversationActivity;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModelForEventBus;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.conversationpractice.ConversationListData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationPracticeStartFragment extends CommonBaseFragment {
    /**
     * Database key of the conversation, read from the "screen_id" argument; it also forms the
     * first half of the key passed on continue.
     */
    private int conversationId;
    private String day;
    /**
     * Set by the loader thread and read on the main thread after the completion event; it stays
     * null if the first load throws, and then the event handler skips display.
     */
    private ConversationListData cld;
    private OnFragmentScreenSwitch mListener;
    private ImageView conversation1Im,conversation2Im;
    private TextView conversation1Tx,conversation2Tx;
    private RelativeLayout progressLayout;
    private View view;

    public ConversationPracticeStartFragment() {
    }

    /**
     * onCreate reads the arguments back under these same keys, so the fragment needs a bundle
     * holding "screen_id" and "param2", as built here.
     */
    public static ConversationPracticeStartFragment newInstance(int screenId, String day) {
        ConversationPracticeStartFragment fragment = new ConversationPracticeStartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("screen_id", screenId);
        bundle.putString("param2", day);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host is cast to ConversationActivity and kept as the screen-switch listener; a
            // host of any other type fails here with a ClassCastException that names the activity.
            mListener = (ConversationActivity) activity;
        } catch (ClassCastException classCastException) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        this.conversationId = this.getArguments().getInt("screen_id");
        this.day = this.getArguments().getString("param2");
        // Registered here so that the completion event posted by the loader thread, started in
        // onCreateView, reaches this fragment.
        EventBus.getDefault().register(this);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewgroup, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.conversaton_practice_start, viewgroup, false);
        progressLayout = view.findViewById(R.id.loadingPanel);
        conversation1Im = (ImageView)this.view.findViewById(R.id.conversation_1);
        conversation2Im = (ImageView)this.view.findViewById(R.id.conversation_2);
        conversation1Tx = (TextView)this.view.findViewById(R.id.conversation_tx_1);
        conversation2Tx = (TextView)this.view.findViewById(R.id.conversation_tx_2);
        Button conversationStart = (Button)this.view.findViewById(R.id.btn_continue);
        conversationStart.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Continue passes a combined key of id and day; for example, id 3 and day "5" give
                // "3-5".
                mListener.OnScreenContinue(ScreenType.CONVERSATION_PRACTICE, conversationId + "-" + day);
            }
        });
        ImageView backImage = (ImageView)this.view.findViewById(R.id.image_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                getActivity().onBackPressed();
            }
        });
        (new Thread(new Runnable() {
            public final void run() {
                try {
                    // The query runs off the main thread. The event is posted whether the query
                    // succeeds or throws, so the loading panel is always hidden; on a throw, cld
                    // is not assigned and keeps its previous value.
                    cld = DatabaseDoor.getInstance(getActivity()).getConversationListData(conversationId);
                    EventBus.getDefault().post(new CommonModelForEventBus());
                } catch (Exception e) {
                    EventBus.getDefault().post(new CommonModelForEventBus());
                }

            }
        })).start();
        return this.view;
    }

    /**
     * Builds drawable names from the character names: trim, replace each non-word character with
     * an underscore, lowercase, then swap a few names for shared pictures. For example, "Gym
     * Instructor" becomes "Gym_Instructor", then "gym_instructor", then "stranger_male". A failure
     * outside the inner image blocks ends the method early, and fields after that point stay
     * unset.
     */
    private final void display() {
        try {
            String imageFileName = this.cld.getConversationCharacter1().trim().replaceAll("\\W", "_");
            imageFileName = imageFileName.toLowerCase().trim();
            if (imageFileName.equals("clerk")) {
                imageFileName = "stranger_male";
            } else if (imageFileName.equals("brother")) {
                imageFileName = "stranger_male";
            } else if (imageFileName.equals("gym_instructor")) {
                imageFileName = "stranger_male";
            } else if (imageFileName.equals("shopkeeper")) {
                imageFileName = "manager";
            } else if (imageFileName.equalsIgnoreCase("Professor")) {
                imageFileName = "manager";
            }

            try {
                int resId;
                // Any exception from the lookup or from setting the image is caught, so the
                // picture keeps what it had and the second character and the texts are still set.
                resId = Utils.getResId(imageFileName.trim(), R.drawable.class);
                conversation1Im.setImageResource(resId);
            } catch (Exception e) {
            }

            // The second character goes through the same steps with its own table; here "clerk"
            // maps to "uncle" rather than "stranger_male".
            imageFileName = this.cld.getConversationCharacter2().trim().replaceAll("\\W", "_");
            imageFileName = imageFileName.toLowerCase().trim();
            if (imageFileName.equals("clerk")) {
                imageFileName = "uncle";
            } else if (imageFileName.equals("brother")) {
                imageFileName = "stranger_male";
            } else if (imageFileName.equals("gym_instructor")) {
                imageFileName = "stranger_male";
            } else if (imageFileName.equals("shopkeeper")) {
                imageFileName = "manager";
            } else if (imageFileName.equalsIgnoreCase("Professor")) {
                imageFileName = "manager";
            }

            try {
                int resId;
                resId = Utils.getResId(imageFileName.trim(), R.drawable.class);
                conversation2Im.setImageResource(resId);
            } catch (Exception e) {
            }

            conversation1Tx.setText((CharSequence)this.cld.getConversationCharacter1().trim());
            conversation2Tx.setText((CharSequence)this.cld.getConversationCharacter2().trim());
            TextView titleConversation = (TextView)this.view.findViewById(R.id.conversation_title);
            // The title is parsed as HTML, so markup in the stored title is rendered rather than
            // shown as raw text.
            titleConversation.setText((CharSequence)Html.fromHtml(this.cld.getTitle().trim()));
            TextView dayNumber = (TextView)this.view.findViewById(R.id.day_number);
            dayNumber.setText((CharSequence)("Day : " + this.day));
        } catch (Exception e) {
        }
    }

    /**
     * Delivered on the main thread, so views can be changed even though the event came from the
     * loader thread. The panel is hidden in every case, and display runs only when data is
     * present.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEventMainThread(CommonModelForEventBus commonModel) {
        this.progressLayout.setVisibility(View.GONE);
        if (this.cld != null) {
            this.display();
        }

    }

    public void onResume() {
        super.onResume();
        // Registers again after onStop removed the subscription; the check matters because
        // EventBus throws when an object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onStop() {
        super.onStop();
        // While the fragment is stopped, it receives no completion events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


}
