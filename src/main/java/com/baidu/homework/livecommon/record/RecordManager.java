/*
 * Wraps one SpeechRecognizer at a time in a singleton. start replaces any previous recogniser,
 * stop and cancel act on the current one, and release destroys it. Results go to the callback
 * passed to start, while stop uses the stored callback field.
 */
package com.baidu.homework.livecommon.record;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.baidu.homework.base.ActivityHolder;
import com.syronix.common.logger.ArcLogger;

import java.util.ArrayList;

/**
 * Records the student's speech and recognises it, through the system's speech recogniser: one
 * recording at a time; a new start ends the last one. The volume goes out as the recogniser's
 * level in whole dB, the text of the best result, an error with the recogniser's code.
 */
public final class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private static final ArcLogger L = new ArcLogger("record", true);
    /**
     * Null before the first start and after release; every public method checks it or replaces it.
     */
    private SpeechRecognizer recognizer;
    private RecordCallback callback;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /** fromMvp is 1 when a classroom starts it, 0 for a plain page. */
    public void start(int fromMvp, final RecordCallback callback) {
        // Destroys any recogniser left from an earlier start, so its listener stops reporting to
        // the old callback.
        release();
        this.callback = callback;
        L.info("start", "fromMvp " + fromMvp);
        recognizer = SpeechRecognizer.createSpeechRecognizer(ActivityHolder.getApplication());
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                // The cast truncates toward zero, e.g. 6.8 dB gives 6 and -2.5 gives -2.
                callback.onUpdateVolume((int) rmsdB);
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                // The recogniser is destroyed before the callback runs, so a later stop does
                // nothing and cancel only repeats the release.
                release();
                callback.onError(error, "recogniser error " + error);
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Reports the first candidate, or an empty string when the bundle holds none; the
                // recogniser is not released here.
                callback.onResult(texts == null || texts.isEmpty() ? "" : texts.get(0));
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        // Uses the free-form language model, so no grammar limits what can be recognised.
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
    }

    /** Ends the recording; what was said so far is still recognised. */
    public void stop() {
        if (recognizer != null) {
            // Only stops listening; the recogniser stays alive until cancel, a new start or an
            // error releases it.
            recognizer.stopListening();
            if (callback != null) {
                callback.onStop();
            }
        }
    }

    /** Drops the recording with no result. */
    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
        release();
    }

    private void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }
}
