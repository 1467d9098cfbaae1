/*
 * Speaks notice messages through one shared TextToSpeech engine set to Chinese. init creates the
 * engine and its callback: success marks it ready and speaks the waiting texts, failure marks it
 * failed and drops them. startSpeaking speaks a text at once when ready, queues it while the
 * engine is still starting, and drops it after a failure. So init must run before startSpeaking,
 * or every text waits until it does.
 */
package com.telletro.app.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.telletro.app.model.NoticeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads new notices aloud with Android's TextToSpeech (Chinese). init starts the engine once;
 * messages given before it is ready are spoken as soon as it is. If the engine fails to start,
 * the next init tries again.
 */
public class SpeechSynthesizerUtils {

    private static final String TAG = "SpeechSynthesizer";
    private static SpeechSynthesizerUtils instance;

    private TextToSpeech textToSpeech;
    private boolean ready;
    private boolean failed;
    private final List<String> waiting = new ArrayList<>();

    public static SpeechSynthesizerUtils getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizerUtils();
        }
        return instance;
    }

    /**
     * Returns early while an engine exists and has not failed, so repeated calls during startup
     * keep one engine and one waiting list.
     */
    public void init(Context context) {
        if (textToSpeech != null && !failed) {
            return;
        }
        // A failed engine is shut down before its replacement is built.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        ready = false;
        failed = false;
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // After a failure, waiting is cleared and failed stays true, so later texts are
                // dropped until init runs again.
                if (status != TextToSpeech.SUCCESS) {
                    Log.e(TAG, "TextToSpeech did not start: " + status);
                    failed = true;
                    waiting.clear();
                    return;
                }
                int language = textToSpeech.setLanguage(Locale.CHINA);
                // A missing or unsupported Chinese voice only logs; the engine is still marked
                // ready.
                if (language == TextToSpeech.LANG_MISSING_DATA || language == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e(TAG, "no Chinese voice, speaking with the default one");
                }
                ready = true;
                // Waiting texts are spoken in the order they arrived, then cleared so they are not
                // spoken twice.
                for (String text : waiting) {
                    speak(text);
                }
                waiting.clear();
            }
        });
    }

    /** Speaks the message of each notice, one after another. */
    public void startSpeaking(List<NoticeModel> notices) {
        for (NoticeModel notice : notices) {
            String text = notice.getMessage();
            if (text == null || text.length() == 0) {
                continue;
            }
            if (ready) {
                speak(text);
            } else if (!failed) {
                waiting.add(text);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void speak(String text) {
        // QUEUE_ADD places each text after the ones already queued instead of cutting them off;
        // this three-argument overload is deprecated since API 21.
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
    }
}
