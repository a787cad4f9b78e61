/*
 * Shows a chat-style feedback screen where each stored user message is a "me" row followed by one
 * row per answer it has received. On view creation, init reads the stored messages and renders
 * them at once if every message already has a non-empty answer array. Otherwise it sends the ids
 * of the unanswered ones to the server on a background thread, writes the returned responses into
 * the stored messages and posts an Integer. The main-thread Integer handler then re-reads the
 * database and renders. Sending a message also runs off the main thread and reports back by
 * posting either the message or a NorletoException. The fragment is registered on EventBus from
 * onCreate and onResume and unregistered in onDestroyView, so these results reach it only while
 * its view exists.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norleto.learn.english.R;
import com.norleto.learn.english.adapter.FeedbackAdapter;
import com.norleto.learn.english.adapter.FeedbackChatMessage;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.exception.NorletoException;
import com.norleto.learn.english.vo.Data;
import com.norleto.learn.english.vo.Reports;
import com.norleto.learn.english.vo.ReportsAnswer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportFeedbackScreenFragment extends Fragment{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private String reportedError;
    private String reportLevel;
    private String reportLessonId;
    private String reportScreenId;
    /**
     * Set to "QUERY" in onCreateView and copied into each outgoing report's Data type.
     */
    private String reportType=null;
    private boolean isReportingScreenError = false;

    private ListView messagesContainer;
    private FeedbackAdapter adapter;
    private ProgressDialog dialogProgress;
    /**
     * Made visible while a fetch or send runs and hidden by whichever handler receives the result.
     */
    RelativeLayout loadingPanel;

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 asks for no special hide behaviour; only the window token of the focused or
        // placeholder view is needed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Stores the two strings in the arguments Bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static ReportFeedbackScreenFragment newInstance(String param1, String param2) {
        ReportFeedbackScreenFragment fragment = new ReportFeedbackScreenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ReportFeedbackScreenFragment() {
        // Required empty public constructor
    }

    /**
     * Expects the {"reportId":[...]} object built by init. When offline it only hides the panel
     * and shows a toast, so nothing is rendered for that call.
     */
    public void fetchFeedbackAnswersFromServer(final JSONObject json){

        Network network = new Network(getActivity());
        if (network.getConnectivityStatus()) {
            dialogProgress.setMessage("Loading...");
            dialogProgress.setCanceledOnTouchOutside(false);
            loadingPanel.setVisibility(View.VISIBLE);

            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {

                        CommonModel lessonData = new CommonModel();
                        // The model call returns a holder whose report list gives, for each entry,
                        // a reportingId and a response array.
                        ArrayList<ReportsAnswer> object = lessonData.doFetchReports(json,getActivity()).getReports();
                        Log.e("","object:size:"+object.size());

                        for (int i = 0; i < object.size(); i++) {
                            Log.e("","object:size:"+object.size()+",id:"+object.get(i).getReportingId());

                            // The server entry is matched to a stored message by the id that was
                            // sent as reportingId, which is the millisecond timestamp set when the
                            // message was typed.
                            FeedbackChatMessage feedback = DatabaseDoor.getInstance(getActivity()).getFeedbackDataFromId(object.get(i).getReportingId());
                            Log.e("","object:size:"+object.size()+",id:"+object.get(i).getReportingId());

                            if (feedback != null) {
                                String response[] = object.get(i).getResponse();
                                Log.e("","object:size:length"+response.length);
                                Log.e("","updated:question:"+feedback.getMessage()+","+feedback.getAnswer());
                                // The server's response array replaces the stored answers, and
                                // insertFeedbackData writes the updated message back. Entries with
                                // no local match are only logged.
                                feedback.setAnswer(response);
                                DatabaseDoor.getInstance(getActivity()).insertFeedbackData(feedback);
                            }else{
                                Log.e("","feedback null");
                            }

                        }

                        Log.e("","object:size:"+object.size());
                        // The literal 1 is boxed to Integer, which is the type the
                        // onEventMainThread(Integer) handler subscribes to.
                        EventBus.getDefault().post(1);
                    } catch (Exception e) {

                        Log.e("","Lessondata"+e.getMessage());
                        String k = "Exception In Lesson" + e.toString();
                        // Also posted on failure, so the Integer handler still hides the panel and
                        // renders whatever the database already holds.
                        EventBus.getDefault().post(1);
                    }
                }
            }).start();
        } else {
            loadingPanel.setVisibility(View.GONE);
            Utils.showToast(getActivity(), "Please check your Internet Connection.");
        }

    }

    /**
     * Must run after the adapter, list view and loading panel are set up, because both of its
     * branches use them.
     */
    public void init() {
        ArrayList<FeedbackChatMessage> messages = DatabaseDoor.getInstance(getActivity()).getFeedbackData();
        String s = "init called...messages:" + messages.size();

        JSONObject requestJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Collects ids of messages with a null or empty answer array and skips those with at least
        // one answer. For example, answers null, ["ok"] and [] for messages A, B and C give
        // reportId [A, C], so a fetch is needed.
        for(int i=0;i<messages.size();i++) {
            String[] reports = messages.get(i).getAnswer();
            if(reports == null){
                jsonArray.put(messages.get(i).getId());
            }else if(reports.length >0){

            }else{
                jsonArray.put(messages.get(i).getId());
            }
        }
        try {
            requestJson.put("reportId",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("","requestJson:"+requestJson.toString());

        // Only when nothing is unanswered, including when there are no stored messages at all, is
        // the list built straight from the database. With no messages, nothing is added and the
        // panel is hidden.
        if(jsonArray.length() == 0){

            ArrayList<FeedbackChatMessage> newMessages = new ArrayList<>();

            // Flattens each stored message into its question row followed by its answer rows, in
            // stored order.
            for(int i=0;i<messages.size();i++) {
                FeedbackChatMessage question = new FeedbackChatMessage();
                question.setMessage(messages.get(i).getMessage());
                question.setMe(true);
                Log.e("","messages::"+messages.get(i).getMessage());
                newMessages.add(question);
                String reports[] = messages.get(i).getAnswer();
                if(reports!= null && reports.length > 0){
                    for(String answer:reports) {
                        Log.e("", "Set answers:" + answer);
                        FeedbackChatMessage answers = new FeedbackChatMessage();
                        answers.setMessage(answer);
                        answers.setMe(false);
                        answers.setMessage(answer);
                        newMessages.add(answers);
                    }
                }
            }

            for (int i = 0; i < newMessages.size(); i++) {
                Log.e("","newLIst:"+newMessages.get(i).getMessage());
                // Both branches pass getIsme() through unchanged, so question rows are added as
                // "me" and answer rows as not "me".
                boolean me = newMessages.get(i).getIsme();
                if (me) {
                    adapter.add(newMessages.get(i),true);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.add(newMessages.get(i),false);
                    adapter.notifyDataSetChanged();
                }
            }
            scroll();
            loadingPanel.setVisibility(View.GONE);

        }else{
            fetchFeedbackAnswersFromServer(requestJson);
        }



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {}

        // The guard matters because onResume registers as well, and EventBus rejects a second
        // registration of the same subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_feedback_screen, container, false);
        loadingPanel = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);
        ImageView imageBack = (ImageView) rootView.findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        reportType = "QUERY";
        dialogProgress = new ProgressDialog(getActivity());
        messagesContainer = (ListView) rootView.findViewById(R.id.messagesContainer);
        // The adapter starts empty and is filled by init, by the Integer handler, or by
        // displayMessage for each sent message.
        adapter = new FeedbackAdapter(getActivity(), new ArrayList<FeedbackChatMessage>());
        messagesContainer.setAdapter(adapter);

        final EditText inputText = (EditText) rootView.findViewById(R.id.inputText);

        Button buttonSend = (Button) rootView.findViewById(R.id.btnSend);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Network network = new Network(getActivity());
                if (network.getConnectivityStatus()) {

                    String messageText = inputText.getText().toString().trim();
                    // Text is trimmed first, so whitespace-only input is returned from here
                    // without being sent.
                    if (TextUtils.isEmpty(messageText) || messageText.equalsIgnoreCase(" ")) {
                        return;
                    }
                    FeedbackChatMessage chatMessage = new FeedbackChatMessage();
                    // The current time in milliseconds becomes the message id. It is later sent as
                    // reportingId and used as the key when answers come back.
                    chatMessage.setId("" + (new Date()).getTime());
                    chatMessage.setMessage(messageText);
                    // The date string uses the device's default locale format.
                    chatMessage.setDate(DateFormat.getDateTimeInstance().format(new Date()));
                    chatMessage.setMe(true);
                    // The input is cleared before the background send starts, so a failed send
                    // leaves the typed text gone and shows only the error toast.
                    inputText.setText("");
                    sendReportToServer(chatMessage);

                } else {
                    loadingPanel.setVisibility(View.GONE);
                    Utils.showToast(getActivity(), "You Need Internet Connection for Sending Message.");

                }

            }
        });

        init();

        return rootView;

    }

    /**
     * Runs on the main thread after sendReportToServer has stored and posted the sent message.
     * Storing it there, even if this screen has gone, is what lets init and the fetch find it and
     * ask for its answers later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackChatMessage answer) {

        // Appends only the new message row instead of re-reading the database.
        displayMessage(answer, true);
        loadingPanel.setVisibility(View.GONE);
        // Shows a fixed confirmation toast in Hindi.
        Utils.showToast(getActivity(), " धन्यवाद! \n" +
                "हमें आपका मैसेज मिल गया है \n");
    }

    /**
     * Appends one row, refreshes, jumps to the last row and closes the soft keyboard.
     */
    public void displayMessage(FeedbackChatMessage answer, Boolean isMe) {
        adapter.add(answer, isMe);
        adapter.notifyDataSetChanged();
        scroll();
        hideKeyboard(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onResume() {
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops results that arrive after the view is destroyed from touching
        // the released views. onResume registers again if the view is recreated.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    /**
     * Builds a Reports with Data(type, question) and the message id as reportingId, then sends it
     * as {"reports":[ {...} ]}. Success posts the message itself, and any exception posts a
     * NorletoException, so exactly one of the two handlers runs.
     */
    public void sendReportToServer(final FeedbackChatMessage feedback) {


        dialogProgress.setMessage("Sending your Message...");
        dialogProgress.setCanceledOnTouchOutside(false);
        loadingPanel.setVisibility(View.VISIBLE);

        final Data data = new Data();
        data.setType(reportType);
        data.setQuestion(feedback.getMessage());

        final Reports reports = new Reports();
        reports.setData(data);
        reports.setReportingId("" + feedback.getId());

        // Captured on the main thread before the worker starts, so the background code uses this
        // reference rather than calling getActivity later.
        final Activity activity = getActivity();
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {


                    CommonModel lessonData = new CommonModel();
                    ObjectMapper objectMapper = new ObjectMapper();
                    // Jackson serialises the Reports object to a string, which is re-parsed into
                    // an org.json object so it can be wrapped in the "reports" array.
                    String jsonInString = objectMapper.writeValueAsString(reports);
                    JSONObject jsonObject = new JSONObject(jsonInString);
                    JSONObject json = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(jsonObject);

                    json.put("reports", jsonArray);
                    lessonData.doPostReportData(json, activity);
                    // Reached only if doPostReportData returns without throwing, so a failed send
                    // is not stored and is never asked about in later fetches.
                    DatabaseDoor.getInstance(activity).insertFeedbackData(feedback);
                    EventBus.getDefault().post(feedback);
                } catch (Exception e) {
                    EventBus.getDefault().post(new NorletoException("Could not able to send Message."));
                    String k = "Exception In Lesson" + e.toString();
                }
            }
        }).start();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NorletoException error) {
        loadingPanel.setVisibility(View.GONE);
        // Hides the loading panel and prefixes the exception's message with "Error!".
        Utils.showToast(getActivity(), "Error!" + error.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer error) {

        loadingPanel.setVisibility(View.GONE);
        ArrayList<FeedbackChatMessage> messages = DatabaseDoor.getInstance(getActivity()).getFeedbackData();
        String s = "Messages size:" + messages.size();

        ArrayList<FeedbackChatMessage> newMessages = new ArrayList<>();

        for(int i=0;i<messages.size();i++) {
            FeedbackChatMessage question = new FeedbackChatMessage();
            question.setMessage(messages.get(i).getMessage());
            question.setMe(true);
            Log.e("","messages::"+messages.get(i).getMessage());
            newMessages.add(question);
            String reports[] = messages.get(i).getAnswer();
            // A message without answers still gets its question row; only its answer loop is
            // skipped.
            if(reports== null || reports.length <= 0){
                continue;
            }
            for(String answer:reports) {
                FeedbackChatMessage answers = new FeedbackChatMessage();
                answers.setMessage(answer);
                answers.setMe(false);
                answers.setMessage(answer);
                newMessages.add(answers);
            }
        }

        for (int i = 0; i < newMessages.size(); i++) {

            boolean me = newMessages.get(i).getIsme();
            if (me) {
                adapter.add(newMessages.get(i),true);
                adapter.notifyDataSetChanged();
            } else {
                adapter.add(newMessages.get(i),false);
                adapter.notifyDataSetChanged();
            }

        }
        scroll();




    }

    private void scroll() {
        // Selects the last row so the newest message is in view.
        messagesContainer.setSelection(messagesContainer.getCount() - 1);
    }

}
