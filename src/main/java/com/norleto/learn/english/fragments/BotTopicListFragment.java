/*
 * Shows the fixed list of bot conversation topics and routes a choice to the bot session screen
 * with that topic's id. Non-premium users may open only the first topic; any other tap shows an
 * upgrade dialog that leads to the purchase screen. A separate chat button always opens the
 * general_talk session. While building the view, it also refreshes the bot's data files when the
 * stored data version differs from the bundled constant.
 */
package com.norleto.learn.english.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.adapter.BotConversationListAdapter;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.model.spoken.BotConversationListData;
import com.norleto.learn.english.vo.pojo.ScreenType;

import java.util.ArrayList;
import java.util.List;

public class BotTopicListFragment extends Fragment {
    /**
     * Index order here is the display order and the order the premium gate uses, since item clicks
     * look entries up by position.
     */
    List<BotConversationListData> conversationList = new ArrayList<>();
    private View view = null;
    private ListView listNotification;

    private RelativeLayout progressLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bot_conversation_practice_list, container, false);
        loadContent();
        return view;
    }


    /**
     * Needs the inflated view, so it is called from onCreateView after inflation. It wires the
     * listeners before filling the list.
     */
    private void loadContent() {
        //Init of View controls
        progressLayout = (RelativeLayout) view.findViewById(R.id.loadingPanel);
        listNotification = (ListView) view.findViewById(R.id.conversation_practice_list);
        ImageView back = (ImageView) view.findViewById(R.id.image_back);
        TextView tv = (TextView) view.findViewById(R.id.tv_name);
        tv.setText("Talk with EnglishDidi");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        view.findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bypasses the premium check, so free-form chat is open to every user.
                MainActivity.showScreenFragment(getContext(), ScreenType.BOT_SESSION, "general_talk");
                AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.GeneralChatTopicList,"");
            }
        });

        //Show lessons list
        listNotification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();

                BotConversationListData botConversationData = conversationList.get(position);

                AnalyticsManager.sendAnalyticsEvent(getContext(), "bot_topic_selected", bundle);

                // Only the first topic is free for non-premium users
                if (!AppCommon.isPremiumUser(getContext()) && position >= 1) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setPositiveButton("Upgrade Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Go to premium lessons
                            Intent postIntent = new Intent(getContext(), PurchasePremiumActivity.class);
                            getActivity().startActivity(postIntent);
                        }
                    });
                    alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setTitle("Please upgrade to UNLIMITED plan to unlock all days.");
                    alertDialog.show();

                } else {
                    // The id passed here becomes the topic argument that the session fragment
                    // matches against its greetings and priming phrases.
                    MainActivity.showScreenFragment(getContext(), ScreenType.BOT_SESSION, botConversationData.getId());
                }

            }
        });

        // The list field outlives the view, so it is cleared before refilling; otherwise each view
        // re-creation would append another ten entries.
        conversationList.clear();
        conversationList.add(new BotConversationListData("breakfast_talk", "Breakfast Talk"));
        conversationList.add(new BotConversationListData("teacher_talk", "Talk with Teacher"));
        conversationList.add(new BotConversationListData("birthday_talk", "Birthday Talk"));
        conversationList.add(new BotConversationListData("doctor_talk", "Talk with Doctor"));
        conversationList.add(new BotConversationListData("office_talk", "Office Talk"));
        conversationList.add(new BotConversationListData("cab_talk", "Cab Driver Talk"));
        conversationList.add(new BotConversationListData("restaurant_talk", "Restaurant Talk"));
        conversationList.add(new BotConversationListData("police_talk", "Police Talk"));
        conversationList.add(new BotConversationListData("anniversary_talk", "Anniversary Talk"));
        conversationList.add(new BotConversationListData("diwali_talk", "Diwali Talk"));

        progressLayout.setVisibility(View.GONE);
        BotConversationListAdapter conversationListAdapter = new BotConversationListAdapter(conversationList);
        listNotification.setAdapter(conversationListAdapter);
        TextView textView = (TextView) view.findViewById(R.id.number_of_lesson);
        // Built from the list size, so with the ten entries above it reads "TOTAL : 10 TOPICS".
        textView.setText("TOTAL : "+conversationList.size() + " TOPICS");
        // The bot data is set up again only when the stored version differs from
        // Constants.BOT_DATA_VERSION, so it is skipped on later visits once the versions match.
        if(AppCommon.getLastBotDataVersion(getContext()) != Constants.BOT_DATA_VERSION) {
            AppCommon.setupBotData(getContext());
        }
        EngagementCommon.addLastVisitEngagement(getContext(), "intent_bot");

        AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.BotTopicListPageView, "" );

    }

}
