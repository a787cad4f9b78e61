/*
 * Fragment that lists the conversation-practice days and opens the selected day. onCreateView
 * inflates the layout and calls loadContent, which wires the back button and item clicks, loads
 * the day list from DatabaseDoor once, and fills the list through setConversationListAdapter.
 * Tapping a day logs an analytics event; users without premium can open only the first two
 * positions and get an upgrade prompt for the rest, while other taps start ConversationActivity.
 * onAttach requires the host activity to implement OnFragmentScreenSwitch.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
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
import com.norleto.learn.english.activity.ConversationActivity;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.adapter.ConversationPracticeListAdapter;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.conversationpractice.ConversationListData;
import com.snappydb.SnappydbException;

public class ConversationPracticeListFragment extends Fragment {

    private ListView listNotification;
    /**
     * Null until the first successful database read. It is kept across view recreation, so a later
     * loadContent reuses it instead of reading again.
     */
    private ConversationListData[] conversationList = null;
    private RelativeLayout progressLayout;

    /**
     * Root view from onCreateView; loadContent and setConversationListAdapter look up their
     * widgets in it, so it must be set before either runs.
     */
    private View view = null;
    /**
     * Binds listeners to the freshly inflated views and then fills the list, either from the
     * cached array or from the database.
     */
    private void loadContent() {

        progressLayout = (RelativeLayout) view.findViewById(R.id.loadingPanel);
        listNotification = (ListView) view.findViewById(R.id.conversation_practice_list);
        ImageView backImageView = (ImageView) view.findViewById(R.id.image_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        listNotification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View parent, int position, long arg3) {
                // Positions are zero-based and days one-based, so position 0 is logged as "day1".
                int day = position + 1;
                String dayStr = Integer.toString(day);
                Bundle bundle = new Bundle();
                bundle.putString("baatcheet_day", "day" + dayStr);
                AnalyticsManager.sendAnalyticsEvent(getContext(), "baatcheet_karna_seekhein", bundle);

                // Positions 0 and 1 are open to everyone; from position 2 (day 3) on, users
                // without premium get the upgrade prompt and the day is not opened.
                if(!AppCommon.isPremiumUser(getContext()) && position >=2) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setPositiveButton("Upgrade Now", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getContext(), PurchasePremiumActivity.class);
                            getActivity().startActivity(intent);
                        }
                    });

                    // Cancel does nothing beyond closing the prompt.
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog prompt = alertDialog.create();
                    prompt.setTitle("Please upgrade to UNLIMITED plan to unlock all days.");
                    prompt.show();
                } else {
                    Intent intent = new Intent(getActivity(), ConversationActivity.class);
                    // The screen id joins the item's id and the day number, so an item with id
                    // "c1" at position 2 gives "c1-3".
                    intent.putExtra("screenId", conversationList[position].getId()+"-"+day);

                    startActivity(intent);
                }
            }
        });

        // If the read returns null or an empty array, or throws, no adapter is set and the loading
        // panel stays visible.
        if(conversationList == null) {
            try {
                DatabaseDoor dbObject = DatabaseDoor.getInstance(getActivity());
                conversationList = dbObject.getConversationPracticeList();
                if (conversationList != null && conversationList.length > 0) {
                    setConversationListAdapter();
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        } else {
            setConversationListAdapter();
        }
        // Recorded on every loadContent call, whether or not the list loaded.
        EngagementCommon.addLastVisitEngagement(getContext(), "intent_conversation");
    }


    /**
     * Hides the loading panel, attaches the adapter, and shows the day count, as in "TOTAL : 30
     * DAYS" for 30 entries. Callers must ensure conversationList is non-null.
     */
    private void setConversationListAdapter() {
        progressLayout.setVisibility(View.GONE);
        ConversationPracticeListAdapter adapter = new ConversationPracticeListAdapter(getActivity(), conversationList);
        listNotification.setAdapter(adapter);
        TextView noOfLesson = (TextView) view.findViewById(R.id.number_of_lesson);
        noOfLesson.setText("TOTAL : " + conversationList.length + " DAYS" );
    }
    /**
     * The cast only checks that the host activity implements OnFragmentScreenSwitch; if it does
     * not, attaching fails with a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            OnFragmentScreenSwitch mListener = (OnFragmentScreenSwitch) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    /**
     * loadContent runs on every view creation, so listeners are rebound to the new views each
     * time.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.conversation_practice_list, container, false);
        loadContent();
        return view;
    }
}
