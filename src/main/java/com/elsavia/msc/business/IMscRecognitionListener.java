package com.elsavia.msc.business;

/**
 * Callbacks of a recognition session, called on the recognizer's threads.
 */
public interface IMscRecognitionListener {
    /**
     * One engine result as json: cn.st.type ("0" final, "1" partial), cn.st.bg/ed in ms and the words
     * in cn.st.rt[].ws[].cw[].w; an empty string when the last result carries nothing.
     */
    void onResults(String result);

    /**
     * The engine's id for the session, reported once the engine gives it.
     */
    void onSessionId(String sessionId);

    /**
     * 0 when a session ended normally or was aborted, otherwise the engine's error code.
     */
    void onFinishCode(int code);
}
