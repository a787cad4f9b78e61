/*
 * Plays a stored dialogue line by line on a background thread and stops at each line spoken by
 * someone other than the first speaker, so the learner can say that line aloud before the run goes
 * on from a saved position. onCreateView builds the chat list and calls loadData, which reads the
 * lines for conversationId and starts WorkerThread through updateUi. The worker passes each step
 * to the UI thread through handleChatMessageId or displayHintSpeak. A learner turn opens the
 * speech recognizer, and handleVoiceResults shows the recognized text, speaks the model line and
 * restarts the worker. The worker thread and the UI thread share breakpointPos, lastChatId and
 * isConversationPause, and the lifecycle callbacks pause and resume the run. The Continue button
 * moves past break markers and awards coins; at the end it stores the coins and tells the host
 * activity that practice has stopped.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.ConversationActivity;
import com.norleto.learn.english.adapter.ConversationPracticeAdapter;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.helpers.ConfirmBoxDisplay;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.spoken.ConversationChatDisplayData;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.conversationpractice.Conversation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Use the {@link ConversationPracticeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ConversationPracticeFragment extends CommonBaseFragment implements OnBackPressedOnLessonsScreen, TextToSpeech.OnInitListener {

    private RecyclerView conversationContainer;
    private ConversationPracticeAdapter adapter;
    private View view;
    /**
     * There are two engines, one per character gender, and both are created with this fragment as
     * their init listener, so onInit runs once for each of them.
     */
    public TextToSpeech maleTTS;
    public TextToSpeech femaleTTS;
    private boolean isPageLoad = false;
    /**
     * Both threads read and write this flag; the worker checks it at the top of each loop step and
     * before its trailing sleep.
     */
    public boolean isConversationPause;
    /**
     * Set only by onInit when the language was accepted; until then speakOutMale and
     * speakOutFemale stay silent.
     */
    private boolean enabled = false;
    /**
     * Set when the chosen language reports missing data or is not supported, so that a speak call
     * offers to install a speech engine instead.
     */
    private boolean needTTSData = false;
    /**
     * Index in conversationList where the next worker run starts; the worker, the Continue button
     * and the pause path all move it.
     */
    private int breakpointPos;
    /**
     * The host activity, which is told through OnScreenContinue when practice ends.
     */
    private ConversationActivity mListener;
    private ImageView soundIm;
    /**
     * Coins collected in this session; they are written to the database and reset to 0 by
     * doStoreGameDataInDatabaseUpdateOnServer.
     */
    private int coinWon = 0;
    private Button btnContinue;
    private LinearLayout bottomLy;
    private String day;
    /**
     * Index of the learner line waiting for a voice answer; the hint dialog, the recognizer prompt
     * and handleVoiceResults all read it.
     */
    private int lastChatId = 0;
    /**
     * Name of the speaker of the first line; any line with a different non-null speaker name is
     * treated as the learner's turn.
     */
    private String startCharacter = "";
    private RelativeLayout headerLy;
    private boolean enableBreakpoint = false;
    /**
     * Records that the worker quit because of a pause, so that onResume knows it must start a new
     * run.
     */
    private boolean stoppedByPause = false;

    /**
     * Shows the Hindi text of the learner's line in a full-screen dialog; both buttons close it
     * and open the speech recognizer.
     */
    private void displayHintSpeak() {
        // The worker posts this call to the UI thread after a delay, so the fragment may already
        // be detached when it runs.
        if (getContext() == null) {
            return;
        }
        String hindi = conversationList.get(lastChatId).getCharacterStatementHindi();
        final Dialog dialog = new Dialog(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_try_speak);
        // The dialog cannot be dismissed with back, which means the run only goes on through the
        // recognizer path.
        dialog.setCancelable(false);


        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView description = (TextView) dialog.findViewById(R.id.tv_description);
        description.setText(hindi);
        ImageView btnPause = (ImageView) dialog.findViewById(R.id.image_listen);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnClose);
        // The listen image and the close button do the same thing: either one leads to the
        // recognizer.
        btnPause.setOnClickListener(view -> {
            dialog.cancel();
            displaySpeechRecognizer();
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                displaySpeechRecognizer();
            }
        });
        dialog.show();
    }

    /**
     * Asks the system recognizer for one free-form answer, with the Hindi line and a fixed Hindi
     * suffix as the prompt.
     */
    private void displaySpeechRecognizer() {
        try {

            String prompt = conversationList.get(lastChatId).getCharacterStatementHindi();
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // Specify free form input
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // handleVoiceResults reads only the first result, so a single result is requested.
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,
                    1);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    prompt + " (इंग्लिश में बोलिए)");
            // The request goes through the host activity under request code 9000, so the result
            // reaches that activity and not this fragment.
            getActivity().startActivityForResult(intent, 9000);
        } catch (Exception e) {
            // Any failure to start the recognizer opens the store listing of the named package; if
            // no market handler exists, the web listing opens instead.
            try {
                String appPackageName = "com.google.android.googlequicksearchbox";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.googlequicksearchbox")));
            }
        }
    }

    /**
     * Runs on the UI thread and shows line position in the chat, with spokenMessage as the
     * learner's text (empty for lines the app speaks itself).
     */
    private void handleChatMessageId(int position, String spokenMessage) {
        // At the last index the bottom panel shows with the text Finish, so Continue takes its end
        // branch.
        if (conversationList.size() - 1 == position) {
            bottomLy.setVisibility(View.VISIBLE);
            btnContinue.setText("Finish");
        }
        Conversation conversation = conversationList.get(position);
        // A break marker line is not shown; it only reveals the Continue panel and waits there.
        if ((conversation.getBreakConversation() != null) && conversation.getBreakConversation().equalsIgnoreCase("1")) {
            bottomLy.setVisibility(View.VISIBLE);
            enableBreakpoint = true;
        } else {
            Conversation conversation1 = conversationList.get(position);
            ConversationChatDisplayData displayData = new ConversationChatDisplayData(conversation1);
            displayData.setSpokenMessage(spokenMessage);
            displayMessage(displayData);
        }
    }

    private List<ConversationChatDisplayData> conversationDisplayList;
    /**
     * Dialogue lines for conversationId in database order; the index into this list is what
     * breakpointPos and lastChatId refer to.
     */
    private List<Conversation> conversationList;
    public int conversationId;
    /**
     * A new single-thread pool is made on each updateUi call and shut down when its worker ends;
     * Continue uses isShutdown to see whether a run is still going.
     */
    private ExecutorService executor;

    /**
     * Loads the lines and starts the first run. Any exception is swallowed, so a failed load
     * leaves an empty chat.
     */
    private void loadData() {
        try {
            dbObject = DatabaseDoor.getInstance(getActivity());
            conversationList = new ArrayList<Conversation>();
            conversationList = dbObject.getConversationList(conversationId);
            if (conversationList != null) {
                if (conversationList.size() > 0) {
                    // The first speaker becomes the app's side of the dialogue, and the learner
                    // voices every other speaker.
                    startCharacter = conversationList.get(0).getCharacterName();
                }
            }
            updateUi();

        } catch (Exception e) {

        }
    }

    /**
     * The lesson id and day are stored under the keys screen_id and param2, and onCreate reads
     * them back.
     */
    public static ConversationPracticeFragment newInstance(int lessonId, String day) {
        ConversationPracticeFragment fragment = new ConversationPracticeFragment();
        Bundle args = new Bundle();
        args.putInt("screen_id", lessonId);
        args.putString("param2", day);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Moves the view up by its own height over three seconds; with fill-after off, it goes back to
     * its place when the animation ends.
     */
    private void slideToTop(View v) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -v.getHeight());
        animate.setDuration(3000);
        animate.setFillAfter(false);
        v.startAnimation(animate);
        v.setVisibility(View.VISIBLE);

    }

    /**
     * Starts a worker at the current breakpointPos on a fresh executor. Callers rely on the
     * previous run having ended; Continue checks this, while handleVoiceResults and onResume call
     * it after the worker has already returned.
     */
    private void updateUi() {
        executor = Executors.newFixedThreadPool(1);
        Runnable worker = new WorkerThread();
        executor.execute(worker);

    }

    public class WorkerThread implements Runnable {

        @Override
        public void run() {
            try {
                int size = conversationList.size();
                boolean pause = isConversationPause;
                for (int i = breakpointPos; i < conversationList.size(); i++) {
                    // After at least one line in this run, breakpointPos holds i - 1, so the
                    // increment points it at line i, which has not been shown yet; onResume
                    // restarts from there.
                    if (isConversationPause) {
                        breakpointPos++;
                        stoppedByPause = true;
                        return;
                    }
                    Thread.sleep(2000);
                    // getActivity is checked after each sleep because the fragment can be detached
                    // while the thread waits.
                    if (getActivity() == null) {
                        return;
                    }
                    breakpointPos = i;
                    // A line by another speaker is the learner's turn. breakpointPos skips past
                    // it, since handleVoiceResults shows that line itself and then resumes from
                    // the next one.
                    if ((conversationList.get(i).getCharacterName() != null) && (!conversationList.get(i).getCharacterName().equalsIgnoreCase(startCharacter))) {
                        lastChatId = i;
                        breakpointPos++;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                displayHintSpeak();
                            }
                        });
                        break;
                    } else if ((conversationList.get(i).getBreakConversation() != null) && conversationList.get(i).getBreakConversation().equalsIgnoreCase("1")) {
                        // At a break marker, breakpointPos stays on the marker's index; Continue
                        // moves past it and starts the run again.
                        enableBreakpoint = true;
                        Integer finalI1 = i;
                        getActivity().runOnUiThread(() -> handleChatMessageId(finalI1, ""));
                        break;
                    } else {
                        // A line by the first speaker is shown, and after a 1 s delay it is spoken
                        // if conversation sound is on.
                        Integer finalI1 = i;
                        getActivity().runOnUiThread(() -> handleChatMessageId(finalI1, ""));
                        Thread.sleep(1000);
                        if (getActivity() == null) {
                            return;
                        }
                        if (AppCommon.appConversationSoundStatus(getActivity())) {
                            // Any gender value other than male, case ignored, uses the female
                            // engine.
                            if (!conversationList.get(i).getCharacterGender().equalsIgnoreCase("male")) {
                                speakOutFemale(conversationList.get(i).getCharacterStatement());
                            } else {
                                speakOutMale(conversationList.get(i).getCharacterStatement());
                            }

                        }

                        // The 2 s pause after speaking is skipped once a pause was requested, so
                        // the worker reaches its pause check sooner.
                        if (!isConversationPause)
                            Thread.sleep(2000);

                    }
                }
            } catch (Exception e) {

            } finally {
                // The executor is shut down on every exit path, which lets Continue see isShutdown
                // and start a new run.
                executor.shutdown();
            }
        }

    }

    /**
     * Shows the coin overlay with a label such as 5+ and hides it again when the animation ends.
     */
    public void animate(int coin) {
        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.right_answer_layout);
        rl.setVisibility(View.VISIBLE);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(coin + "+");
        //Setup anim with desired properties
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_slow);
        //Set animation listener
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl.setVisibility(View.GONE);
            }
        });
        //Start animating the layout
        rl.startAnimation(anim);
    }

    /**
     * Adds the line to the adapter and scrolls to the newest item so the latest line stays in
     * view.
     */
    public void displayMessage(ConversationChatDisplayData message) {
        adapter.add(message);
        adapter.notifyItemChanged(adapter.conversationList.size());
        conversationContainer.scrollToPosition(adapter.conversationList.size() - 1);
    }
    /**
     * Stores the session coins only when some were earned: it adds them to the total, records a
     * history row and sends the details to the server. coinWon is reset afterwards, so a later
     * back press does not count them again.
     */
    public void doStoreGameDataInDatabaseUpdateOnServer() {
        try {
            if (coinWon > 0) {
                DatabaseDoor database = DatabaseDoor.getInstance(getContext());
                database.setTotalCoin(coinWon);
                LessonScoreHistory lessonScoreHistory = new LessonScoreHistory();
                lessonScoreHistory.setCoinSpendOrEarned(coinWon);
                lessonScoreHistory.setLessonId("");
                lessonScoreHistory.setSource("Conversation Practice");
                // This reads the total after setTotalCoin has added coinWon, so the history row
                // records the new balance.
                lessonScoreHistory.setTotalCoins(database.getTotalCoin());
                // The completion time is saved as epoch milliseconds in string form.
                lessonScoreHistory.setCompletedOn(new Date().getTime() + "");
                database.insertLessonScoreHistory(lessonScoreHistory, true);

                LessonScoreDetails lessonScoreDetails = new LessonScoreDetails();
                CommonModel commonModel = new CommonModel();
                try {
                    commonModel.sendCoinDetailApi(lessonScoreDetails, lessonScoreHistory, getActivity());
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                coinWon = 0;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Called with the recognizer results for the line at lastChatId. It shows the first result (or
     * an empty string when there are none), speaks the model sentence in the speaker's voice, and
     * starts a new run from breakpointPos, which the worker left at lastChatId + 1.
     */
    public void handleVoiceResults(List<String> results) {
        isConversationPause = false;
        if (results != null && results.size() != 0) {
            handleChatMessageId(lastChatId, results.get(0));
        } else {
            handleChatMessageId(lastChatId, "");
        }
        if (AppCommon.appConversationSoundStatus(getActivity())) {
            if (conversationList.get(lastChatId).getCharacterGender().equalsIgnoreCase("male")) {
                speakOutMale(conversationList.get(lastChatId).getCharacterStatement());
            } else {
                speakOutFemale(conversationList.get(lastChatId).getCharacterStatement());
            }
        }
        updateUi();
    }

    /**
     * The host must be a ConversationActivity; any other activity gets a ClassCastException with a
     * message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.mListener = (ConversationActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Reads the lesson id and day that newInstance stored and creates both speech engines, whose
     * setup finishes later in onInit.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationId = getArguments().getInt("screen_id");
        day = getArguments().getString("param2");
        maleTTS = new TextToSpeech(getActivity(), this);
        femaleTTS = new TextToSpeech(getActivity(), this);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.conversation_practice_fragment, container, false);
        breakpointPos = 0;
        isConversationPause = false;
        stoppedByPause = false;
        conversationContainer = view.findViewById(R.id.conversationContainer);
        soundIm = (ImageView) view.findViewById(R.id.sound);
        bottomLy = view.findViewById(R.id.bottom_layout);
        conversationContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
        btnContinue = view.findViewById(R.id.btn_continue);
        TextView day_tv = view.findViewById(R.id.day);
        day_tv.setText("Day " + day);
        adapter = new ConversationPracticeAdapter(this, new ArrayList<ConversationChatDisplayData>());
        ImageView image_Back = (ImageView) view.findViewById(R.id.image_back);
        image_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        conversationContainer.setAdapter(adapter);
        headerLy = view.findViewById(R.id.header_layout);
        // Continue either resumes the dialogue or finishes it. With 10 lines, a breakpointPos from
        // 0 to 8 resumes (a marker at that index is passed first) and pays 5 coins, while 9 or
        // higher ends the practice and pays 10 coins before storing them.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    bottomLy.setVisibility(View.INVISIBLE);
                    enableBreakpoint = false;
                    if ((breakpointPos < conversationList.size()) && (breakpointPos != conversationList.size() - 1)) {
                        if ((conversationList.get(breakpointPos).getBreakConversation() != null) && conversationList.get(breakpointPos).getBreakConversation().equalsIgnoreCase("1")) {
                            breakpointPos++;
                        }
                        isConversationPause = false;
                        // A new worker starts only when the previous one has ended, so two runs
                        // never move the same position at once.
                        if (executor.isShutdown()) {
                            updateUi();
                        }
                        coinWon = coinWon + 5;
                        animate(5);
                    } else {
                        // End branch: this reports completion, tells the host activity the
                        // practice stopped, adds the 10-coin bonus and saves the session total.
                        AnalyticsManager.sendAnalyticsEvent(getActivity(), "Conversation Practice Complete", conversationId + "");
                        mListener.OnScreenContinue(ScreenType.CONVERSATION_PRACTICE_STOP, conversationId + "");
                        coinWon = coinWon + 10;
                        doStoreGameDataInDatabaseUpdateOnServer();
                    }
                } catch (Exception e) {
                }
            }

        });
        // When the list scrolls down, a hidden message view found in the list slides up into view.
        conversationContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    TextView message = (TextView) recyclerView.findViewById(R.id.txtMessage);
                    if (message.getVisibility() == View.VISIBLE) {
                        System.out.println("yes");
                    } else {
                        slideToTop(message);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == 33) {
                    System.out.println("hello, ia m going up");

                }
            }
        });
        // The speaker icon shows the stored conversation sound setting, which the worker reads
        // before speaking each line.
        if (AppCommon.appConversationSoundStatus(getActivity())) {
            soundIm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.speaker_on));
        } else {
            soundIm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.speaker_off));
        }


        // Switches the stored sound setting and its icon; lines already queued are not stopped,
        // but later lines follow the new value.
        soundIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppCommon.appConversationSoundStatus(getActivity())) {
                    AppCommon.setConversationSoundStatus(getActivity(), false);
                    soundIm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.speaker_off));
                } else {
                    AppCommon.setConversationSoundStatus(getActivity(), true);
                    soundIm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.speaker_on));
                }
            }
        });
        // The first learner index starts at 0 before loadData begins the run.
        lastChatId = 0;
        loadData();
        return view;
    }

    /**
     * Stops and shuts down both speech engines when the fragment leaves its activity; any
     * exception here is ignored.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {

            if (maleTTS != null) {
                maleTTS.stop();
                maleTTS.shutdown();
            }
            if (femaleTTS != null) {
                femaleTTS.stop();
                femaleTTS.shutdown();
            }
        } catch (Exception e) {

        }


    }

    /**
     * Runs once per engine, and each run sets up both engines. It picks en-IN when that locale is
     * available at country level and US English otherwise, then chooses voices: saved voice names
     * win, and the automatic choice is made only when no male voice name is saved. The male
     * engine's language result decides whether speaking is enabled.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result;
            try {
                Locale localeBuiltIn = new Locale("en", "IN");
                // Values from LANG_COUNTRY_AVAILABLE upward mean the language and country are both
                // supported, so en-IN is used only at that level.
                if (maleTTS.isLanguageAvailable(localeBuiltIn) >= TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                    result = maleTTS.setLanguage(localeBuiltIn);
                    femaleTTS.setLanguage(localeBuiltIn);
                } else {
                    result = maleTTS.setLanguage(Locale.US);
                    femaleTTS.setLanguage(Locale.US);
                }

                if (AppCommon.getMaleVoiceName(getContext()).equalsIgnoreCase("")) {
                    List<Voice> VoiceEng = new ArrayList<>();
                    List<Voice> maleEng = new ArrayList<>();
                    List<Voice> femaleEng = new ArrayList<>();
                    List<Voice> engVoices = new ArrayList<>();
                    Set<Voice> voices = maleTTS.getVoices();
                    List<String> voiceNames = new ArrayList<>();
                    if (voices != null) {
                        if (voices.size() > 0) {
                            for (Voice v : voices) {

                                String voiceName = v.getName();

                                // Only en-IN voices are candidates. When the device is online
                                // every such voice counts; offline, only voices that need no
                                // network connection count.
                                if (v.getLocale().getLanguage().equalsIgnoreCase("en")
                                        && v.getLocale().getCountry().equalsIgnoreCase("IN")) {

                                    voiceNames.add(v.getName());

                                    if (AppCommon.isNetworkConnected(getContext())) {
                                        engVoices.add(v);
                                        // The female check runs first and continues, because every
                                        // name containing female also contains male; without that
                                        // order a female voice would fill the male slot.
                                        if (femaleEng.size() == 0) {
                                            if (voiceName.contains("female")) {
                                                femaleEng.add(v);
                                                continue;
                                            }
                                        }
                                        if (maleEng.size() == 0) {
                                            if (voiceName.contains("male")) {
                                                maleEng.add(v);
                                                continue;
                                            }
                                        }
                                    } else {
                                        if (!v.isNetworkConnectionRequired()) {
                                            engVoices.add(v);
                                            if (femaleEng.size() == 0) {
                                                if (voiceName.contains("female")) {
                                                    femaleEng.add(v);
                                                    continue;
                                                }
                                            }
                                            if (maleEng.size() == 0) {
                                                if (voiceName.contains("male")) {
                                                    maleEng.add(v);
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The recommended female voice is preferred when it is among the en-IN names;
                    // otherwise the first female-named voice is used, and after that the first
                    // en-IN candidate.
                    if (voiceNames.contains(SoundSettingFragment.RECOMMEND_FEMALE_VOICE)) {
                        if (voices != null) {
                            if (voices.size() > 0) {
                                for (Voice v : voices) {
                                    if (v.getName().equalsIgnoreCase(SoundSettingFragment.RECOMMEND_FEMALE_VOICE)) {
                                        femaleTTS.setVoice(v);
                                        break;
                                    }
                                }
                            }
                        }
                        AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.FemaleVoiceName,
                                SoundSettingFragment.RECOMMEND_FEMALE_VOICE);

                    } else if (femaleEng.size() > 0) {
                        femaleTTS.setVoice(femaleEng.get(0));
                    } else if (VoiceEng.size() > 0) {
                        femaleTTS.setVoice(VoiceEng.get(0));
                    } else if (engVoices.size() > 0) {
                        femaleTTS.setVoice(engVoices.get(0));
                    }
                    // The male voice follows the same order: the recommended name, then the first
                    // male-named voice, then the first candidate.
                    if (voiceNames.contains(SoundSettingFragment.RECOMMEND_MALE_VOICE)) {
                        if (voices != null) {
                            if (voices.size() > 0) {
                                for (Voice v : voices) {
                                    if (v.getName().equalsIgnoreCase(SoundSettingFragment.RECOMMEND_MALE_VOICE)) {

                                        maleTTS.setVoice(v);
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (maleEng.size() > 0) {
                        maleTTS.setVoice(maleEng.get(0));
                    } else if (VoiceEng.size() > 0) {
                        if (VoiceEng.size() > 1) {
                            maleTTS.setVoice(VoiceEng.get(1));
                        } else {
                            maleTTS.setVoice(VoiceEng.get(0));
                        }
                    } else if (engVoices.size() > 0) {
                        maleTTS.setVoice(engVoices.get(0));
                    }
                }

                // A saved male voice name overrides the automatic choice when a voice with that
                // name, case ignored, exists.
                String voiceMaleName = AppCommon.getMaleVoiceName(getContext());
                if (!voiceMaleName.equalsIgnoreCase("")) {
                    Set<Voice> voices = maleTTS.getVoices();

                    if (voices != null) {
                        if (voices.size() > 0) {
                            for (Voice v : voices) {
                                if (v.getName().equalsIgnoreCase(voiceMaleName)) {

                                    maleTTS.setVoice(v);
                                    break;
                                }
                            }
                        }
                    }
                }

                String voiceFemaleName = AppCommon.getFemaleVoiceName(getContext());
                if (!voiceFemaleName.equalsIgnoreCase("")) {
                    // The saved female name is looked up in the voice set reported by the male
                    // engine.
                    Set<Voice> voices = maleTTS.getVoices();

                    if (voices != null) {
                        if (voices.size() > 0) {
                            for (Voice v : voices) {
                                if (v.getName().equalsIgnoreCase(voiceFemaleName)) {
                                    femaleTTS.setVoice(v);
                                    break;
                                }
                            }
                        }
                    }
                }

                // getVoice can return no voice, so the analytics calls are wrapped to keep that
                // from stopping setup.
                try {
                    Voice voice = maleTTS.getVoice();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.MaleVoiceName, voice.getName());

                    voice = femaleTTS.getVoice();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.FemaleVoiceName, voice.getName());
                } catch (Exception e) {

                }
                // Only the male engine's setLanguage result is checked, and it decides whether
                // speak calls play or offer an engine install.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    needTTSData = true;

                } else {
                    enabled = true;
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Asks the worker to stop at its next check; the worker then records stoppedByPause and where
     * to go on.
     */
    @Override
    public void onPause() {
        super.onPause();
        isConversationPause = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // A run that ended because of the pause is started again. Otherwise the conversation
        // resumes when Continue or a voice result calls updateUi.
        isConversationPause = false;
        if (stoppedByPause) {
            stoppedByPause = false;
            updateUi();
        }
    }

    /**
     * Sets the pause flag again on stop, matching onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
        isConversationPause = true;
    }

    /**
     * Speaks with the female engine once setup succeeded; if language data is missing it offers to
     * install an engine, and before setup finishes it does nothing.
     */
    public void speakOutFemale(String message) {
        if (enabled) {
            // QUEUE_FLUSH drops any speech still playing on this engine, so the newest line
            // interrupts the previous one.
            femaleTTS.speak(message, android.speech.tts.TextToSpeech.QUEUE_FLUSH, null);
        } else if (needTTSData) {
            ConfirmBoxDisplay.ttsconfirm(getActivity(), "speech engine install", "You need to install speech engine for pronounciation voice. Press Yes to install?");
        }
    }

    public void speakOutMale(String message) {
        if (enabled) {
            maleTTS.speak(message, android.speech.tts.TextToSpeech.QUEUE_FLUSH, null);
        } else if (needTTSData) {
            ConfirmBoxDisplay.ttsconfirm(getActivity(), "speech engine install", "You need to install speech engine for pronounciation voice. Press Yes to install?");
        }
    }

    /**
     * The instanceof check means the cast inside cannot fail; other hosts are left without a
     * listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ConversationActivity) {
            try {
                mListener = (ConversationActivity) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
            }

        }
    }

    /**
     * Leaving with back still saves the coins earned so far.
     */
    @Override
    public void onBackPressed() {
        doStoreGameDataInDatabaseUpdateOnServer();
    }
}
