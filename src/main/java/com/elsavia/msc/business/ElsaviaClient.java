package com.elsavia.msc.business;

import android.content.Context;
import android.os.Bundle;

import com.elsavia.msc.business.Config.SpeechConfig;
import com.elsavia.msc.business.impl.MscRecognizer;
import com.elsavia.msc.business.interfaces.RecognizerIntent;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * The app's entry to live recognition: one client per listener, over an MscRecognizer that runs
 * the engine on its own thread. Results and finish codes come back through the listener.
 */
public class ElsaviaClient {
    /** The language code of English in beginRecognize; any other code is Chinese. */
    public static final int LANGUAGE_EN = 1;

    private static ElsaviaClient instance;

    private final IMscRecognitionListener listener;
    private MscRecognizer recognizer;
    private String threadId;

    private ElsaviaClient(IMscRecognitionListener listener) {
        this.listener = listener;
    }

    /**
     * The shared client; a new one is made when another listener asks. The engine needs no context.
     */
    public static synchronized ElsaviaClient getInstance(WeakReference<Context> context, IMscRecognitionListener listener) {
        // The new client starts without a recognizer, so initialize must be called on it before
        // any session.
        if (instance == null || instance.listener != listener) {
            instance = new ElsaviaClient(listener);
        }
        return instance;
    }

    /**
     * Makes the recognizer; the engine itself starts with the first session, which brings the app id.
     */
    public synchronized void initialize() {
        if (recognizer == null) {
            // An 8-character slice of a random UUID, kept for the recognizer's initialize call.
            threadId = UUID.randomUUID().toString().substring(0, 8);
            recognizer = new MscRecognizer(listener, new SpeechConfig());
        }
    }

    /**
     * Starts a session in the given language (LANGUAGE_EN, else Chinese) for 16 kHz 16-bit mono
     * audio; the key and secret are signed into the session's parameters.
     */
    public synchronized void beginRecognize(String appId, String appKey, String appSecret, int language) {
        // Before initialize or after destroy, a session request is ignored without notice.
        if (recognizer == null) {
            return;
        }
        // The engine starts here, on first use, because only a session brings the app id.
        if (!recognizer.isInited()) {
            recognizer.initialize(threadId, appId);
        }
        Bundle bundle = new Bundle();
        bundle.putString(RecognizerIntent.APP_ID, appId);
        bundle.putString(RecognizerIntent.ACCESS_KEY_ID, appKey);
        bundle.putString(RecognizerIntent.ACCESS_KEY_SECRET, appSecret);
        // This rate must match the audio later handed to putRecordData: 16 kHz.
        bundle.putInt(RecognizerIntent.EXT_SAMPLE_RATE, 16000);
        bundle.putString(SpeechConfig.KEY_LANGUAGE, language == LANGUAGE_EN ? SpeechConfig.LANGUAGE_EN : SpeechConfig.LANGUAGE_ZH);
        recognizer.beginRecognize(bundle);
    }

    public synchronized void putRecordData(byte[] data) {
        // Null data is ignored, and each array is passed whole as one chunk.
        if (recognizer != null && data != null) {
            recognizer.putRecordData(data, data.length);
        }
    }

    /**
     * Ends the audio; the last results still arrive, then onFinishCode(0).
     */
    public synchronized void stopRecognize() {
        if (recognizer != null) {
            recognizer.stopRecognize();
        }
    }

    /**
     * Drops the session without waiting for its last results.
     */
    public synchronized void abortRecognize() {
        if (recognizer != null) {
            recognizer.abortRecognize();
        }
    }

    /**
     * Stops the recognizer and its thread; initialize makes a new one.
     */
    public synchronized void destroy() {
        if (recognizer != null) {
            recognizer.uninitialize();
            // Clearing the field lets initialize build a fresh recognizer; calls made before that
            // are ignored.
            recognizer = null;
        }
    }
}
