/*
 * Runs a voice-driven English practice chat with a scripted chatbot for one topic. The topic id
 * passed to newInstance is read back in onCreate and then drives the chat. onCreateView builds the
 * message list and starts a background thread that loads the bot, creates the shared static chat
 * and primes it with a topic phrase. It then switches to the UI thread to post an opening line.
 * Later, recognized speech goes through handleVoiceResult, which asks chat for a reply, adds both
 * messages to the adapter and speaks the reply through the TextToSpeech engine created alongside.
 * onDestroyView stops and releases that engine.
 */
package com.norleto.learn.english.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.adapter.BotChatMessage;
import com.norleto.learn.english.adapter.BotChatMessageAdapter;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.model.contract.OnBackPressedFragmentScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.alicebot.ab.AIMLProcessor;
import org.alicebot.ab.Bot;
import org.alicebot.ab.Chat;
import org.alicebot.ab.Graphmaster;
import org.alicebot.ab.MagicBooleans;
import org.alicebot.ab.MagicStrings;
import org.alicebot.ab.PCAIMLProcessorExtension;

public class BotSessionFragment extends Fragment implements OnBackPressedFragmentScreen {

    private BotChatMessageAdapter mAdapter;

    private ListView mListView;


    private ImageView mImageView;


    /**
     * Starts empty so the equalsIgnoreCase checks stay non-null when no arguments were set. A null
     * arguments bundle leaves it as "", which matches no topic, so no greeting is posted and no
     * priming happens.
     */
    private String botTopic = "";
    private OnFragmentScreenSwitch mListener = null;
    public MainActivity main = null;

    private static final int SPEECH_REQUEST_CODE = 1001;

    private TextToSpeech tts = null;
    RelativeLayout progressLL = null;
    public Bot bot;
    /**
     * Static, so every instance of this fragment and the static initializeBot share one
     * conversation. It is null until the background loader thread assigns it.
     */
    public static Chat chat;

    public static final String ARG_LEVEL = "bot_topic";
    Bundle bundle = new Bundle();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Runs before onCreateView, so the loader thread below always sees the chosen topic.
            botTopic = getArguments().getString(ARG_LEVEL);
        }
    }

    /**
     * Arguments survive fragment re-creation, unlike constructor parameters, which is why the
     * topic travels through the bundle under ARG_LEVEL.
     */
    public static BotSessionFragment newInstance(String level) {
        BotSessionFragment frag = new BotSessionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LEVEL, level);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bot_session, container,
                false);
        try {
            mListView = (ListView) view.findViewById(R.id.listView);
            progressLL = (RelativeLayout) view.findViewById(R.id.progressLL);


            final ArrayList<BotChatMessage> chatMessageList = new ArrayList<>();
            mAdapter = new BotChatMessageAdapter(getContext(), chatMessageList);

            mListView.setAdapter(mAdapter);

            final FloatingActionButton speakBtn = view.findViewById(R.id.btn_speak);

            speakBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    displaySpeechRecognizer();
                }
            });


            view.findViewById(R.id.image_back).setOnClickListener(v->{
                getActivity().onBackPressed();
            });


            view.findViewById(R.id.whatsapp_share).setOnClickListener(v->{
            AppCommon.takeScreenshot(getActivity(),view);
            });

            // The bot reads its files from this directory, so it must be set before the Bot
            // constructor runs in the thread below.
            MagicStrings.root_path = getContext().getFilesDir().getPath() + "/englishDidi";
            AIMLProcessor.extension =  new PCAIMLProcessorExtension();
            // Loading the bot is slow, so it runs off the UI thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bot = new Bot("EnglishDidi", MagicStrings.root_path, "chat");
                    chat = new Chat(bot);
                    // The priming reply is discarded; only the bot's internal state changes.
                    // general_talk is not primed here, because it is handled on the UI thread with
                    // "random talk".
                    initializeBot(botTopic);

                    // If the fragment was detached while the bot loaded, there is no activity to
                    // post to, so the greeting is skipped.
                    if(getActivity()==null)return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressLL.setVisibility(View.GONE);
                            // The speak button is revealed only here, after chat has been
                            // assigned, which is what handleVoiceResult relies on.
                            speakBtn.setVisibility(View.VISIBLE);
                            // Each topic id gets a fixed opening line. The exception is
                            // general_talk, whose opener comes from the bot itself, so it needs
                            // the freshly created chat. An id matching none of these branches
                            // leaves the chat empty.
                            if (botTopic.equalsIgnoreCase("general_talk")) {
                                String request = "random talk";
                                String response = chat.multisentenceRespond(request);
                                mimicOtherMessage(response);
                            }
                            if (botTopic.equalsIgnoreCase("breakfast_talk")) {
                                mimicOtherMessage("Hello, have you done the breakfast?");
                            }
                            if (botTopic.equalsIgnoreCase("office_talk")) {
                                mimicOtherMessage("Hello, are you going to office today?");
                            }
                            if (botTopic.equalsIgnoreCase("cab_talk")) {
                                mimicOtherMessage("Hello, Do you want to hire cab?");
                            }
                            if (botTopic.equalsIgnoreCase("teacher_talk")) {
                                mimicOtherMessage("Please sit down.Why are you late?");
                            }
                            if (botTopic.equalsIgnoreCase("restaurant_talk")) {
                                mimicOtherMessage("Welcome to our restaurant. Please have a seat.");
                            }
                            if (botTopic.equalsIgnoreCase("doctor_talk")) {
                                mimicOtherMessage("I am your Doctor. Please have a seat.");
                            }
                            if (botTopic.equalsIgnoreCase("police_talk")) {
                                mimicOtherMessage("What makes you visit the police station?");
                            }
                            if (botTopic.equalsIgnoreCase("birthday_talk")) {
                                mimicOtherMessage("When is your birthday?");
                            }
                            if (botTopic.equalsIgnoreCase("anniversary_talk")) {
                                mimicOtherMessage("When is your Wedding anniversary?");
                            }
                            if (botTopic.equalsIgnoreCase("diwali_talk")) {
                                mimicOtherMessage("Do you celebrate Diwali?");
                            }

                            AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.BotLoaded,"");


                        }
                    });

                }
            }).start();
            tts = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Anything but ERROR counts as ready. Locale and voice choice are best effort:
                    // en-IN is applied only when reported available, and the first voice whose
                    // lower-cased name contains "female" is used. Any exception keeps the engine
                    // defaults.
                    if (status != TextToSpeech.ERROR) {
                       try{
                           Locale locale = new Locale("en", "IN");
                           if (tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
                               tts.setLanguage(locale);
                           }
                           for (Voice voice : tts.getVoices()) {
                               if (voice.getName().toLowerCase(Locale.ROOT).contains("female")) {
                                   tts.setVoice(voice);
                                   break;
                               }
                           }
                       }catch (Exception e){

                       }return;

                    }
                }
            });

            AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.BotSessionPage,"");
            EngagementCommon.addLastVisitEngagement(getContext(), "intent_bot");
        } catch (Exception e) {

        }

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        try {
            // Both casts assume the hosting activity implements OnFragmentScreenSwitch and is a
            // MainActivity. If a cast fails, the remaining field stays null.
            mListener = (OnFragmentScreenSwitch) getActivity();
            main = (MainActivity) getActivity();
        } catch (Exception e) {
        }
    }


    /**
     * Adds the learner's own line to the list. The true flag is what distinguishes it from bot
     * lines added by mimicOtherMessage.
     */
    private void sendMessage(String message) {


        BotChatMessage chatMessage = new BotChatMessage(message, true, false);
        mAdapter.add(chatMessage);
    }

    /**
     * Static, and it works only on the static chat, so it must be called after chat is assigned.
     * Each matching topic id sends its words with the underscore replaced by a space, for example
     * "cab_talk" sends "cab talk". That puts the bot into that topic before the user speaks.
     */
    public static void initializeBot(String bot_topic) {
          MagicBooleans.trace_mode = false;
    Graphmaster.enableShortCuts = true;
        if (bot_topic.equalsIgnoreCase("office_talk") ) {
            String request = "office talk";
            chat.multisentenceRespond(request);

        }
        if (bot_topic.equalsIgnoreCase("breakfast_talk") ) {

            String request = "breakfast talk";
            chat.multisentenceRespond(request);

        }
        if (bot_topic.equalsIgnoreCase("cab_talk") ) {
            String request = "cab talk";
            chat.multisentenceRespond(request);

        }
        if (bot_topic.equalsIgnoreCase("teacher_talk") ) {
            String request = "teacher talk";
            chat.multisentenceRespond(request);

        }
        if (bot_topic.equalsIgnoreCase("restaurant_talk") ) {
            String request = "restaurant talk";
            chat.multisentenceRespond(request);

        }
        if (bot_topic.equalsIgnoreCase("doctor_talk") ) {
            String request = "doctor talk";
            chat.multisentenceRespond(request);

        }
        if (bot_topic.equalsIgnoreCase("police_talk") ) {
            String request = "police talk";
            chat.multisentenceRespond(request);

        }
        if (bot_topic.equalsIgnoreCase("birthday_talk") ) {
            String request = "birthday talk";
            chat.multisentenceRespond(request);

        }
        if (bot_topic.equalsIgnoreCase("anniversary_talk") ) {
            String request = "anniversary talk";
            chat.multisentenceRespond(request);

        }
        if (bot_topic.equalsIgnoreCase("diwali_talk") ) {
            String request = "diwali talk";
            chat.multisentenceRespond(request);

        }
    }

    /**
     * Shows a bot line and speaks it aloud. This is the single path used for both the greeting and
     * every later reply.
     */
    private void mimicOtherMessage(String message) {
        BotChatMessage chatMessage = new BotChatMessage(message, false, false);
        mAdapter.add(chatMessage);
        speakResponse(message);

    }

    private void speakResponse(String response) {
        // QUEUE_FLUSH drops any speech still playing, so a new reply interrupts the previous one
        // instead of queuing behind it.
        tts.speak(response, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Asks the platform speech recognizer for one free-form result. The result is delivered to the
     * activity with request code 9000, not to this fragment. If starting it throws, the user is
     * sent to the store page of the package named in full. The market scheme is tried first, then
     * the web listing when no app handles it.
     */
    private void displaySpeechRecognizer() {
            final String full = "com.google.android.googlequicksearchbox";
            final String prompt= " इंग्लिश में बोलो";
            try {
                Intent listenIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                listenIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                listenIntent.putExtra("android.speech.extra.MAX_RESULTS", 1);
                listenIntent.putExtra("android.speech.extra.PROMPT", prompt);
                getActivity().startActivityForResult(listenIntent, 9000);
            } catch (Exception e) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + full)));
                } catch (ActivityNotFoundException anf) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + full)));
                }
            }
        }

    @Override
    public void onExit() {

    }

    /**
     * Null or empty recognition text is ignored. Otherwise the bot reply is computed first, then
     * the user line and the reply are added in that order, and the list scrolls to the last item.
     * With two messages already shown, the count becomes 4 and selection goes to index 3.
     */
    public void handleVoiceResult(String voiceresult){
        if(voiceresult==null) return;
        if(TextUtils.isEmpty(voiceresult))return;

        String response = chat.multisentenceRespond(voiceresult);
        sendMessage(voiceresult);
        mimicOtherMessage(response);
        mListView.setSelection(mAdapter.getCount() - 1);
    }

    public void handleVoiceResults(List<String> voiceresults){

          // Only the top recognition result is used; an empty list does nothing.
          if(voiceresults.size() == 0)
              return;
         handleVoiceResult(voiceresults.get(0));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The engine holds a platform service connection, so it is stopped and shut down with the
        // view. tts is null if view creation failed before the engine was made.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroyView();
    }
}
