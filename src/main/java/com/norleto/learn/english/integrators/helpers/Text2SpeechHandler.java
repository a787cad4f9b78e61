/*
 * Wraps one TextToSpeech engine. The constructor starts its asynchronous setup, and onInit applies
 * AppCommon.setupTTS and sets ready. speakOut does nothing until then, and onDestroy releases the
 * engine.
 */
package com.norleto.learn.english.integrators.helpers;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.norleto.learn.english.integrators.AppCommon;

/**
 * Speaks words and answers aloud with the voice chosen in the sound settings.
 */
public class Text2SpeechHandler implements TextToSpeech.OnInitListener {
    private final Context context;
    private final TextToSpeech tts;
    /**
     * ready stays false after a failed setup, and text given before setup finishes is dropped, not
     * queued.
     */
    private boolean ready = false;

    public Text2SpeechHandler(Context context) {
        this.context = context;
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            AppCommon.setupTTS(context, tts);
            ready = true;
        }
    }

    public void speakOut(String text) {
        if (ready) {
            // QUEUE_FLUSH cuts off anything still being spoken.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    public void onDestroy() {
        tts.stop();
        tts.shutdown();
    }
}
