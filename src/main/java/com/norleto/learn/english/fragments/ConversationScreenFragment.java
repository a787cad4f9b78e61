/*
 * Plays a scripted conversation as a chat. Each line of the screen's conversation data becomes a
 * ChatMessage; the first is shown at once and the rest appear one per second. A background thread
 * posts each next index as an Integer on EventBus, and the main-thread subscriber appends that
 * message and scrolls to it. At the last message the subscriber changes the button from "Skip" to
 * "Continue". The button leads to the next screen, or to the score screen when the next id is
 * "-1". When the view is destroyed, the thread is interrupted and the subscription dropped.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.norleto.learn.english.R;
import com.norleto.learn.english.adapter.ChatMessage;
import com.norleto.learn.english.adapter.ConversationAdapter;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.ConversationScreen;
import com.norleto.learn.english.vo.pojo.screenstype.components.Conversation;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Empty constructor is required for fragment and is
 * instantiated (by the framework) passing any initialization data.
 * To add data to a fragment use setArguments(Bundle).
 */

public class ConversationScreenFragment extends CommonBaseFragment implements OnBackPressedOnLessonsScreen {
    private View view;
    private ProgressBar screenProgress;
    private OnFragmentScreenSwitch mListener;
    //screen data
    private ListView messagesContainer;
    private ConversationAdapter adapter;
    private ArrayList<ChatMessage> chatHistory;
    private Button buttonContinue;
    /**
     * Kept so onDestroyView can interrupt the reveal loop; it stays null for screens whose type is
     * not CONVERSATION.
     */
    private Thread revealThread;

    //screen data end

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *

     * @return A new instance of fragment ConversationScreenFragment.
     */
    public static ConversationScreenFragment newInstance(String screenId, String param2) {
        ConversationScreenFragment fragment = new ConversationScreenFragment();
        Bundle args = new Bundle();
        args.putString("screen_id", screenId);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ConversationScreenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentScreenSwitch) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            screenId = getArguments().getString("screen_id");
        }
        // Guarded because onResume also registers, and EventBus throws when an object is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_conversation_screen, container, false);
        view.findViewById(R.id.report_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReportScreen();
            }
        });
        messagesContainer = (ListView)view.findViewById(R.id.messagesContainer);
        buttonContinue = (Button)view.findViewById(R.id.btn_continue);
        // Starts as "Skip" so the user can leave before every line appears; revealing the last
        // message switches it to "Continue".
        buttonContinue.setText("Skip");
        screenProgress = (ProgressBar) view.findViewById(R.id.progress_screens);
        screenProgress.setProgress(ScoreAndProgressManager.updateProgress());
        ImageView iconClose = (ImageView)view.findViewById(R.id.image_close);
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        initControls();
        // InitializeScreenData runs before loadDummyHistory, which reads screenDetails; a
        // SnappydbException from either is only logged, and the view is still returned.
        try {
            InitializeScreenData();
            loadDummyHistory();
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Left empty so a back press routed through this interface does not leave the screen
     * mid-conversation; the close icon still calls the activity's back handling directly.
     */
    @Override
    public void onBackPressed() {
        //Do nothing user can not press back in between.
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer refers to the detached activity.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Interrupting stops the reveal loop in one of two ways: sleep throws and the catch ends
        // the thread, or the interrupted check breaks out before posting. The lock is the same
        // thread object the loop locks around its check and post.
        if (revealThread != null) {
            synchronized (revealThread) {
                revealThread.interrupt();
            }
        }
        // Unregistered here rather than in onStop, so the chat keeps receiving indices until the
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    private void loadDummyHistory() throws SnappydbException {
        ChatMessage msg;
        int id = 0;
        // Only CONVERSATION screens build a chat; for any other type nothing is shown and no
        // thread starts.
        if (this.screenDetails.getScreenType().equals(ScreenType.CONVERSATION)) {
            ConversationScreen conversationScreen = (ConversationScreen) this.screenDetails;
            List<Conversation> conversationList = conversationScreen.getConversations();
            chatHistory = new ArrayList<ChatMessage>();

            for (int i = 0; i < conversationList.size(); i++) {
                String chatName = conversationList.get(i).getCharacterName();
                msg = new ChatMessage();
                id++;
                msg.setId(id);
                // Lines whose character name is "teacher", in any letter case, are marked as the
                // user's own side; all other lines go to the other side.
                if (chatName.equalsIgnoreCase("teacher")) {
                    msg.setMe(true);
                } else {
                    msg.setMe(false);
                }
                msg.setMessage(conversationList.get(i).getCharacterStatement());
                chatHistory.add(msg);
            }
            // The adapter starts empty and grows through displayMessage, while chatHistory keeps
            // the full script that the posted indices refer to.
            adapter = new ConversationAdapter(getActivity(), new ArrayList<ChatMessage>());
            messagesContainer.setAdapter(adapter);
            // Index 0 is read directly, so the conversation needs at least one line here.
            displayMessage(chatHistory.get(0));
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Posts indices 1 to size-1, each after a one-second sleep; with four
                        // lines, messages 1, 2 and 3 appear at about one, two and three seconds.
                        for (int i = 1; i < chatHistory.size(); i++) {
                            Thread.sleep(1000);
                            synchronized (Thread.currentThread()) {
                                if (Thread.currentThread().isInterrupted()) {
                                    break;
                                }
                                // Checking and posting under the same lock that onDestroyView
                                // takes keeps its interrupt from landing between the check and the
                                // post.
                                EventBus.getDefault().post(i);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            });
            revealThread = thread;
            thread.start();
        }
    }

    public void initControls() {
        buttonContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A next id of "-1" leads to the score screen. For any other id, the next screen's
                // type is looked up first; if the lookup throws, nextScreenType keeps its earlier
                // value.
                if (!nextScreenId.equals("-1")) {
                    try {
                        nextScreenType = dbObject.getScreenData(nextScreenId).getDetail().getScreenType();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    mListener.OnScreenContinue(nextScreenType, nextScreenId);
                } else {
                    mListener.OnScreenContinue(ScreenType.SCORE_SCREEN, nextScreenId);
                    
                }
            }
        });
    }
    /**
     * Must run on the main thread because it changes the adapter and the list view; onCreateView
     * and the event handler both call it there.
     */
    public void displayMessage(ChatMessage message) {
        adapter.add(message);
        adapter.notifyDataSetChanged();
        scroll();
    }

    private void scroll() {
        // Selecting the last row keeps the newest message in view.
        messagesContainer.setSelection(messagesContainer.getCount() - 1);
    }
    class TimerDelay extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer... ints) {
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                Thread.interrupted();
            }
            return ints[0];
        }

        @Override
        protected void onPostExecute(Integer integer) {
            int findId = integer;
            if(chatHistory.size()-1 == findId){
                buttonContinue.setText("Continue");
            }
            ChatMessage chatMessage = chatHistory.get(findId);
            displayMessage(chatMessage);
        }
    }

    /**
     * Receives the reveal thread's Integer indices on the main thread. Index size-1 is the last
     * line, so with four lines, index 3 turns the button into "Continue".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer findId) {
        if(chatHistory.size()-1 == findId){
            buttonContinue.setText("Continue");
        }
        ChatMessage chatMessage = chatHistory.get(findId);
        displayMessage(chatMessage);
    }
}
