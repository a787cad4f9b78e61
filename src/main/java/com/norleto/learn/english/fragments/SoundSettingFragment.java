/*
 * Runs a sound settings screen with two on/off sound flags stored through AppCommon and two
 * spinners that pick offline en-IN voices for two TextToSpeech engines. onCreateView wires the
 * click handlers, shows the current flag icons, creates both engines with this fragment as their
 * init listener and loads the saved voice names. When an engine is ready, onInit fills both
 * spinners and preselects the saved name, or else the recommended one, which it also stores.
 * Selecting a spinner item saves that name, the play buttons speak a fixed sentence with the
 * chosen voice, and onDetach stops and releases both engines.
 */
package com.norleto.learn.english.fragments;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norleto.learn.english.R;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SoundSettingFragment extends Fragment implements TextToSpeech.OnInitListener {

    /**
     * Default voice names. onInit selects and saves one only when no saved name is in its list but
     * this name is.
     */
    public static String RECOMMEND_FEMALE_VOICE = "en-in-x-ena-local";
    public static String RECOMMEND_MALE_VOICE = "en-in-x-end-local";

    /**
     * Created in onCreateView and released in onDetach. Both engines share this fragment as their
     * OnInitListener.
     */
    public TextToSpeech demoMaleTTS;
    private Spinner maleVoiceListSpinner;
    private Spinner femaleVoiceListSpinner;
    public TextToSpeech demoFemaleTTS;
    /**
     * Start empty and are filled from AppCommon in onCreateView. onInit uses them to preselect an
     * item, the spinner listeners overwrite them, and the play methods look voices up by them.
     */
    private String selectedMaleVoiceName = "";
    private String selectedfemaleVoiceName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sound_setting, container, false);
        // Used only for the starting icons below. The click handlers read AppCommon again, so the
        // icon follows the stored value and not this snapshot.
        Boolean appSoundStatus = AppCommon.appSoundStatus(getActivity());
        Boolean appGameSoundStatus = AppCommon.appGameSoundStatus(getActivity());
        ImageView imageBack = view.findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ImageView soundApp = view.findViewById(R.id.sound_on_off);
        ImageView soundGameApp = view.findViewById(R.id.sound_game_on_off);
        maleVoiceListSpinner = view.findViewById(R.id.list_male_voice);
        femaleVoiceListSpinner = view.findViewById(R.id.list_female_voice);

        Button malePlay = view.findViewById(R.id.play_sound_male);
        malePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTestMaleSound();
            }
        });

        Button femalePlay = view.findViewById(R.id.play_sound_female);
        femalePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTestFemaleSound();
            }
        });

        // The returned instance is not kept. Events are sent through AnalyticsManager instead.
        FirebaseAnalytics.getInstance(getContext());
        // One Bundle is shared by both toggle listeners, so a key put by one listener is still
        // present when the other sends its event.
        Bundle bundle = new Bundle();
        soundApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Reads the stored flag on every click, so clicks alternate. If the stored
                    // value is true, the click sends "off", shows the off icon and stores false,
                    // and the next click reverses this.
                    if (AppCommon.appSoundStatus(getActivity())) {
                        bundle.putString("app_sound", "off");
                        AnalyticsManager.sendAnalyticsEvent(getContext(), "sound_setting", bundle);
                        soundApp.setImageDrawable(getResources().getDrawable(R.drawable.sound_off));
                        AppCommon.setAppSoundStatus(getActivity(), false);
                    } else {
                        bundle.putString("app_sound", "on");
                        AnalyticsManager.sendAnalyticsEvent(getContext(), "sound_setting", bundle);
                        soundApp.setImageDrawable(getResources().getDrawable(R.drawable.sound_on));
                        AppCommon.setAppSoundStatus(getActivity(), true);
                    }
            }
        });

        soundGameApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Works like the app sound toggle, but for the game sound flag, with its own
                    // key and event name.
                    if (AppCommon.appGameSoundStatus(getActivity())) {
                        bundle.putString("app_game_sound", "off");
                        AnalyticsManager.sendAnalyticsEvent(getContext(), "sound_game_setting", bundle);
                        soundGameApp.setImageDrawable(getResources().getDrawable(R.drawable.sound_off));
                        AppCommon.setAppGameSoundStatus(getActivity(), false);
                    } else {
                        bundle.putString("app_game_sound", "on");
                        AnalyticsManager.sendAnalyticsEvent(getContext(), "sound_game_setting", bundle);
                        soundGameApp.setImageDrawable(getResources().getDrawable(R.drawable.sound_on));
                        AppCommon.setAppGameSoundStatus(getActivity(), true);
                    }
            }
        });

        if(appSoundStatus){
            soundApp.setImageDrawable(getResources().getDrawable(R.drawable.sound_on));
        }else{
            soundApp.setImageDrawable(getResources().getDrawable(R.drawable.sound_off));
        }

        if(appGameSoundStatus){
            soundGameApp.setImageDrawable(getResources().getDrawable(R.drawable.sound_on));
        }else{
            soundGameApp.setImageDrawable(getResources().getDrawable(R.drawable.sound_off));
        }

        // Any engine left from an earlier view is shut down before a new one replaces it, so it is
        // not left running.
        if (demoMaleTTS != null) demoMaleTTS.shutdown();
        if (demoFemaleTTS != null) demoFemaleTTS.shutdown();
        // Each engine calls onInit on this fragment when it is ready. onInit can therefore run
        // twice, and each run rebuilds both spinners.
        demoMaleTTS = new TextToSpeech(getContext(), this);
        demoFemaleTTS = new TextToSpeech(getContext(), this);

        selectedMaleVoiceName = AppCommon.getMaleVoiceName(getContext());
        selectedfemaleVoiceName = AppCommon.getFemaleVoiceName(getContext());

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Errors while stopping or shutting down are swallowed, so they never reach the detach
        // path.
        try {
            if (demoMaleTTS != null) {
                demoMaleTTS.stop();
                demoMaleTTS.shutdown();
            }
            if (demoFemaleTTS != null) {
                demoFemaleTTS.stop();
                demoFemaleTTS.shutdown();
            }
        } catch (Exception ex) {
        }
    }


    @Override
    public void onInit(int status) {
        // If initialisation fails, nothing is set up and the spinners keep no adapter.
        if (status == TextToSpeech.SUCCESS) {
            try {
                // en-IN is checked only on the male engine, and the result is applied to both
                // engines.
                Locale locale = new Locale("en", "IN");
                // LANG_COUNTRY_AVAILABLE or higher keeps en-IN. Every other result, including
                // English without the India variant, falls back to plain English.
                if (demoMaleTTS.isLanguageAvailable(locale) >= TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                    demoMaleTTS.setLanguage(locale);
                    demoFemaleTTS.setLanguage(locale);
                } else {
                    demoMaleTTS.setLanguage(Locale.ENGLISH);
                    demoFemaleTTS.setLanguage(Locale.ENGLISH);
                }

                List<String> maleVoiceLists = new ArrayList<>();
                List<String> femaleVoiceLists = new ArrayList<>();

                // Both lists are built from the male engine's voice set.
                Set<Voice> voice = demoMaleTTS.getVoices();
                if (voice != null && voice.size() > 0) {
                    Iterator<Voice> iter = voice.iterator();
                    while (iter.hasNext()) {
                        Voice v = iter.next();
                        // Voices that need the network are skipped, so only offline voices appear
                        // in the lists.
                        if (v.isNetworkConnectionRequired()) continue;
                        String voiceName = v.getName();

                        if (v.getLocale().getCountry().equalsIgnoreCase("IN")
                                && v.getLocale().getLanguage().equalsIgnoreCase("en")) {
                            // "female" is tested first because it contains "male". A name with
                            // neither word goes into both lists. For example, "x-female-a" goes
                            // only to the female list, while "x-b" goes to both.
                            if (voiceName.contains("female")) {
                                femaleVoiceLists.add(voiceName);
                            } else if (voiceName.contains("male")) {
                                maleVoiceLists.add(voiceName);
                            } else {
                                maleVoiceLists.add(v.getName());
                                femaleVoiceLists.add(v.getName());
                            }
                        }

                        // Holds only for the voice that just became the list's first entry. The
                        // first matching voice is set on the engine until a play button picks the
                        // saved voice.
                        if (maleVoiceLists.size() == 1 && voiceName.equals(maleVoiceLists.get(0))) {
                            demoMaleTTS.setVoice(v);
                        }

                        if (femaleVoiceLists.size() == 1 && voiceName.equals(femaleVoiceLists.get(0))) {
                            demoFemaleTTS.setVoice(v);
                        }
                    }
                }

                // The spinner shows a copy of the names in array form, in the order the voice set
                // was iterated.
                ArrayAdapter<String> maleSpinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                        maleVoiceLists.toArray(new String[maleVoiceLists.size()]));
                maleSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                maleVoiceListSpinner.setAdapter(maleSpinnerArrayAdapter);

                // The saved name wins if it is in the list. Otherwise the recommended name is
                // selected and stored. If neither is present, the spinner stays at position 0 and
                // nothing is stored here.
                if (selectedMaleVoiceName != "" && maleVoiceLists.indexOf(selectedMaleVoiceName) >= 0) {
                    maleVoiceListSpinner.setSelection(maleVoiceLists.indexOf(selectedMaleVoiceName));
                } else if (maleVoiceLists.indexOf(RECOMMEND_MALE_VOICE) >= 0) {
                    maleVoiceListSpinner.setSelection(maleVoiceLists.indexOf(RECOMMEND_MALE_VOICE));
                    AppCommon.setMaleVoiceName(getContext(), RECOMMEND_MALE_VOICE);
                }
                // Every selection stores the chosen name both in the field, for the play button,
                // and in AppCommon, for later use.
                maleVoiceListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedMaleVoiceName = parent.getSelectedItem().toString();
                        AppCommon.setMaleVoiceName(getContext(), selectedMaleVoiceName);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                ArrayAdapter<String> femaleSpinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                        femaleVoiceLists.toArray(new String[femaleVoiceLists.size()]));
                femaleSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                femaleVoiceListSpinner.setAdapter(femaleSpinnerArrayAdapter);
                // Same choice as for the male spinner: the saved name, then the recommended name,
                // which is also stored.
                if (selectedfemaleVoiceName != "" && femaleVoiceLists.indexOf(selectedfemaleVoiceName) >= 0) {
                    femaleVoiceListSpinner.setSelection(femaleVoiceLists.indexOf(selectedfemaleVoiceName));
                } else if (femaleVoiceLists.indexOf(RECOMMEND_FEMALE_VOICE) >= 0) {
                    femaleVoiceListSpinner.setSelection(femaleVoiceLists.indexOf(RECOMMEND_FEMALE_VOICE));
                    AppCommon.setFemaleVoiceName(getContext(), RECOMMEND_FEMALE_VOICE);
                }
                // Keeps the field and AppCommon in step with the female spinner's selection.
                femaleVoiceListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedfemaleVoiceName = parent.getSelectedItem().toString();
                        AppCommon.setFemaleVoiceName(getContext(), selectedfemaleVoiceName);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Searches the male engine's voice set for the selected female name, ignoring case, and sets
     * the first match on the female engine. If nothing matches, the engine keeps its current
     * voice. QUEUE_FLUSH drops pending speech, so repeated taps restart the sentence.
     */
    private void playTestFemaleSound() {
        Set<Voice> voice = demoMaleTTS.getVoices();
        if (voice != null && voice.size() > 0) {
            Iterator<Voice> iter = voice.iterator();
            while (iter.hasNext()) {
                Voice v = iter.next();
                if (v.getName().equalsIgnoreCase(selectedfemaleVoiceName)) {
                    demoFemaleTTS.setVoice(v);
                    break;
                }
            }
        }
        demoFemaleTTS.speak("This is testing sound. How is accent now?", TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Finds the selected male name, ignoring case, in the engine's voice set and sets it before
     * speaking. If nothing matches, the voice from onInit stays. QUEUE_FLUSH cuts off any sentence
     * still playing.
     */
    private void playTestMaleSound() {
        Set<Voice> voice = demoMaleTTS.getVoices();
        if (voice != null && voice.size() > 0) {
            Iterator<Voice> iter = voice.iterator();
            while (iter.hasNext()) {
                Voice v = iter.next();
                if (v.getName().equalsIgnoreCase(selectedMaleVoiceName)) {
                    demoMaleTTS.setVoice(v);
                    break;
                }
            }
        }
        demoMaleTTS.speak("This is testing sound. How is accent now?", TextToSpeech.QUEUE_FLUSH, null);
    }
}
