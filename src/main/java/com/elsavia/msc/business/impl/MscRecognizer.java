/*
 * Runs speech recognition asynchronously around one MscEngine: the public methods update a shared
 * AsrStatus and queue messages, and a single MessageThread takes them in order and drives the
 * engine. While audio is being written, a separate poll thread fetches partial results every 100
 * ms. On audio end, the message thread stops that thread and drains the remaining results itself
 * until the final one, an error, an abort or a timeout, then ends the session and returns to
 * INITED. Results and finish codes reach the listener from whichever thread fetched them.
 * initialize must precede beginRecognize, which enqueues on the message thread without checking
 * that it exists.
 */
package com.elsavia.msc.business.impl;

import android.os.Bundle;
import android.os.SystemClock;

import com.elsavia.msc.business.Config.IMscConfig;
import com.elsavia.msc.business.Config.SpeechResultUtil;
import com.elsavia.msc.business.IMscRecognitionListener;
import com.elsavia.msc.business.log.MscLogging;
import com.elsavia.msc.business.utils.BaseThread;
import com.elsavia.msc.business.utils.BundleUtil;
import com.elsavia.msc.business.utils.StringUtil;

import java.util.concurrent.LinkedBlockingQueue;

public class MscRecognizer {
    /**
     * Default time, in ms, that the end-of-audio drain waits without a new partial result before
     * reporting a timeout; each audio write sets the limit to 15000 again.
     */
    private static final int GET_RESULT_TIMEOUT_SHORT = 15000;
    private static final int GET_RESULT_TIMEOUT_LONG = 400;

    public static final int MSC_SID_LEN = 64;

    /**
     * Abort types pick the hint passed to sessionEnd: NONE gives a bare terminator, while USER and
     * APP give their own abort text.
     */
    public static final int ABORT_TYPE_NONE = 0;
    public static final int ABORT_TYPE_USER = 1;
    public static final int ABORT_TYPE_APP = 2;


    private String TAG = "Record_MscRecognizer";

    private String mSid = "";
    private IMscRecognitionListener mAsrListener = null;
    private MessageThread mMessageProcess = null;
    /**
     * UNINIT until the message thread handles INIT, INITED while idle, SESSBEGIN while audio is
     * accepted, AUDIOEND while the final results drain, ABORT until the queued abort is handled.
     */
    public enum AsrStatus {
        UNINIT, INITED, SESSBEGIN, AUDIOEND, ABORT
    }

    private AsrStatus mStatus = AsrStatus.UNINIT;
    private MscEngine mAsrEngine = null;
    /**
     * Set when the final result arrives; it stops the drain loop, and audio writes are dropped
     * until the next session begins.
     */
    private boolean mResultDone = false;

    private String mThreadId = "";

    private enum MessageType {
        UNINIT, INIT, SESSBEGIN, AUDIOEND, ABORT, AUDIOWRITE
    }

    /**
     * Queue entry: payload holds the Bundle for SESSBEGIN or the audio bytes for AUDIOWRITE, and
     * extra holds the valid length of those bytes.
     */
    private class Message2 {
        public MessageType type;
        public Object payload;
        public Object extra;
    }

    public MscRecognizer(IMscRecognitionListener listener, IMscConfig config) {
        mAsrEngine = new MscEngine(config);
        mAsrListener = listener;
    }

    /**
     * Engine init happens later on the message thread, and only if the status is still UNINIT at
     * that point.
     */
    public synchronized void initialize(String threadid, String mscId) {
        mThreadId = threadid;
        mAsrEngine.setMscId(mscId);
        // The message thread is created once and reused across sessions; uninitialize drops it, so
        // the next initialize starts a new one.
        if (mMessageProcess == null) {
            mMessageProcess = new MessageThread();
            mMessageProcess.start();
            mMessageProcess.setName("MscThread_" + mThreadId);
        }
        TAG = TAG + mThreadId;
        Message2 msg = new Message2();
        msg.type = MessageType.INIT;
        mMessageProcess.enqueue(msg);
    }

    /**
     * Does nothing while the status is UNINIT; otherwise any abort is queued ahead of the UNINIT
     * message, so the session is ended before the engine is uninitialized.
     */
    public synchronized void uninitialize() {
        if (mMessageProcess != null) {
            if (AsrStatus.UNINIT != getStatus()) {
                abortRecognize();
                setStatus(AsrStatus.UNINIT);
                Message2 u = new Message2();
                u.type = MessageType.UNINIT;
                mMessageProcess.enqueue(u);
                mMessageProcess.stop(0);
                mMessageProcess = null;
            }
        }
    }

    /**
     * The status becomes SESSBEGIN at once, before the engine session exists, so putRecordData
     * calls made right after are queued behind the begin message; a null bundle is replaced by an
     * empty one.
     */
    public synchronized void beginRecognize(Bundle bundle) {
        Bundle params = bundle;
        if (null == bundle) {
            params = new Bundle();
        }
        mResultDone = false;
        setStatus(AsrStatus.SESSBEGIN);
        Message2 msg = new Message2();
        msg.type = MessageType.SESSBEGIN;
        msg.payload = params;
        mMessageProcess.enqueue(msg);
        // Resets the abort type, so a normal stop ends the session with the bare hint rather than
        // the text of an earlier abort.
        mMessageProcess.setAbortType(ABORT_TYPE_NONE);
    }

    /**
     * While true, the drain after stopRecognize stops at once and skips its queue clear;
     * abortRecognize sets it, stopRecognize clears it, and callers can set it directly.
     */
    private boolean isCancelRecycleLastResult = false;

    /**
     * Acts only in SESSBEGIN, so a second stop, or a stop after an abort, is ignored; after the
     * move to AUDIOEND, putRecordData rejects further audio.
     */
    public synchronized void stopRecognize() {
        isCancelRecycleLastResult = false;
        MscLogging.d(TAG, "stopRecognize-mStatus=" + mStatus);
        if (getStatus() != AsrStatus.SESSBEGIN) {
            MscLogging.d(TAG, "stopRecognize-mStatus != AsrStatus.SESSBEGIN .return");
            return;
        }
        setStatus(AsrStatus.AUDIOEND);
        Message2 msg = new Message2();
        msg.type = MessageType.AUDIOEND;
        mMessageProcess.enqueue(msg);
    }

    public synchronized void abortRecognize() {
        abortRecognize(ABORT_TYPE_USER);
    }

    /**
     * Ignored when idle or already aborting. Otherwise pending messages are dropped and polling
     * stops before the status becomes ABORT, so any audio write still reaching the message thread
     * is discarded.
     */
    public synchronized void abortRecognize(int type) {
        isCancelRecycleLastResult = true;
        if (getStatus() == AsrStatus.INITED || getStatus() == AsrStatus.ABORT) {
            MscLogging.d(TAG, "abortRecognize statue " + getStatus() + " return.");
        } else {
            mMessageProcess.clearQueue();
            mMessageProcess.setAbortType(type);
            setStatus(AsrStatus.ABORT);
            Message2 msg = new Message2();
            msg.type = MessageType.ABORT;
            mMessageProcess.enqueue(msg);
        }
    }

    /**
     * Audio is accepted only in SESSBEGIN; chunks arriving after a stop or an abort are logged and
     * dropped.
     */
    public synchronized void putRecordData(byte[] data, int waveLen) {
        if (getStatus() != AsrStatus.SESSBEGIN) {
            MscLogging.i(TAG, "putRecordData not SESSBEGIN");
        } else {
            Message2 msg = new Message2();
            msg.type = MessageType.AUDIOWRITE;
            // a copy, as the recorder reuses its buffer for the next chunk once this returns
            msg.payload = data.clone();
            // Boxed to Integer here and unboxed in dispatch.
            msg.extra = waveLen;
            mMessageProcess.enqueue(msg);
        }
    }

    public synchronized int getErrCode() {
        return mAsrEngine.getErrorCode();
    }

    /**
     * Synchronized on the recognizer; the message and poll threads also read mStatus directly in
     * several handlers.
     */
    private synchronized AsrStatus getStatus() {
        return mStatus;
    }

    private synchronized void setStatus(AsrStatus status) {
        mStatus = status;
    }

    public synchronized void recognizerClear() {
        if (mMessageProcess != null) {
            mMessageProcess.clearQueue();
        }
    }

    public synchronized boolean isIdle() {
        return getStatus() == AsrStatus.INITED;
    }

    public synchronized boolean isUnInit() {
        return getStatus() == AsrStatus.UNINIT;
    }

    /**
     * True once a message thread exists, whether or not the engine's init succeeded.
     */
    public synchronized boolean isInited() {
        return mMessageProcess != null;
    }

    public boolean isRuning() {
        return (getStatus() == AsrStatus.SESSBEGIN || getStatus() == AsrStatus.AUDIOEND);
    }

    public synchronized boolean isSessionBegin() {
        return getStatus() == AsrStatus.SESSBEGIN;
    }

    private class MessageThread extends BaseThread {
        /**
         * These fields are used by the message thread, the poll thread, and caller threads through
         * clearQueue and setAbortType.
         */
        private int abortType;
        private MscResultStatus resultStatus;
        /**
         * Inactivity limit for the drain, measured from lastActivityTime, which is reset when
         * audio end starts and on each partial result.
         */
        private int resultTimeout = GET_RESULT_TIMEOUT_SHORT;
        private long lastActivityTime;
        /**
         * Unbounded, so add never fails for capacity and enqueuing never blocks the caller.
         */
        LinkedBlockingQueue<Message2> messageQueue = new LinkedBlockingQueue<>();

        /**
         * Background poller started on the first successful audio write of a session; null when
         * none is running.
         */
        private Thread pollThread = null;
        private boolean pollStopped = false;

        public boolean enqueue(Message2 msg) {
            return messageQueue.add(msg);
        }

        /**
         * Stops polling, then empties the queue unless its head is a SESSBEGIN while ending or
         * aborting, or on this thread, whose end or abort it was queued after; in that case the
         * new session survives.
         */
        public void clearQueue() {
            stopPollThread();
            // a pending session begin is kept while ending or aborting, and on this thread even
            // though beginRecognize has set the status to SESSBEGIN by then
            if (messageQueue != null && messageQueue.size() > 0) {
                Message2 msg = messageQueue.peek();
                if (msg == null || MessageType.SESSBEGIN != msg.type) {
                    messageQueue.clear();
                } else if(mStatus != AsrStatus.AUDIOEND && mStatus != AsrStatus.ABORT && Thread.currentThread() != this) {
                    messageQueue.clear();
                }
            }
        }

        /**
         * Handles one message at a time in queue order; an interrupt during take is logged and the
         * loop goes on while running holds, and once it exits, any open session is ended with an
         * empty hint.
         */
        @Override
        protected void threadProc() {
            setPriority(Thread.MAX_PRIORITY);
            while (running) {
                try {
                    Message2 msg = messageQueue.take();
                    if (msg != null) {
                        dispatch(msg);
                    }
                } catch (InterruptedException e) {
                    MscLogging.w(TAG, "MessageProcessThread queueMessage.take() error", e);
                }
            }
            mAsrEngine.sessionEnd("");
        }

        void dispatch(Message2 msg) {
            switch (msg.type) {
                case INIT:
                    handleInit();
                    break;
                case SESSBEGIN:
                    handleSessionBegin((Bundle) msg.payload);
                    break;
                case AUDIOWRITE:
                    // Every audio write restores the full 15000 ms limit for the drain that
                    // follows.
                    resultTimeout = 15000;
                    handleAudioWrite((byte[]) msg.payload, (int) msg.extra);
                    break;
                case AUDIOEND:
                    handleAudioEnd();
                    break;
                case ABORT:
                    handleAbort();
                    break;
                case UNINIT:
                    handleUninit();
                    break;
            }
        }

        /**
         * The status becomes INITED before init runs and regardless of its result; a failed init
         * is only logged, and sessionBegin retries it.
         */
        void handleInit() {
            if (getStatus() == AsrStatus.UNINIT) {
                setStatus(AsrStatus.INITED);
                boolean initOK = mAsrEngine.initialize(mThreadId);
                setSid(null);
                MscLogging.d(TAG, "onInitFinish ret=" + initOK + " thread:" + mThreadId);
            }
        }

        /**
         * Polling is stopped first, so no poll reaches the engine while it is being uninitialized.
         */
        void handleUninit() {
            stopPollThread();
            mAsrEngine.unInitialize();
            setSid(null);
        }

        /**
         * Writes are dropped while idle, while aborting or after the final result. While no sid is
         * known, each write also polls once on this thread to obtain and report it; a failed write
         * or poll aborts with the engine's error code.
         */
        void handleAudioWrite(byte[] data, int waveLen) {
            if (mStatus == AsrStatus.INITED || mStatus == AsrStatus.ABORT) {
                return;
            }
            if (mResultDone) {
                return;
            }
            if (mAsrEngine.putAudioData(data, waveLen)) {
                boolean exception = false;
                if (StringUtil.isEmpty(mSid)) {
                    exception = !pollResult();
                }
                if (exception) {
                    abortWithError();
                } else if (pollThread == null) {
                    pollStopped = false;
                    pollThread = new Thread() {
                        @Override
                        public void run() {
                            // isAlive and isInterrupted here belong to the poll thread itself; it
                            // polls every 100 ms until stopped, and on error it reports the code,
                            // aborts and drops its own reference.
                            while (!pollStopped && isAlive() && !isInterrupted()) {
                                if (!pollResult()) {
                                    abortWithError();
                                    stopPollThread();
                                    break;
                                }
                                SystemClock.sleep(1000 / 10);
                            }
                        }
                    };
                    pollThread.start();
                }
            } else {
                abortWithError();
            }
        }

        /**
         * Interrupt plus the flag ends the poll loop; on this thread it also waits for a poll under
         * way, so none runs on beside the drain, abort or uninit that follows. The reference is
         * dropped so the next write starts a new thread.
         */
        private void stopPollThread() {
            pollStopped = true;
            Thread thread = pollThread;
            if (thread != null) {
                thread.interrupt();
                if (Thread.currentThread() == this) {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        interrupt();
                    }
                }
                pollThread = null;
            }
        }

        /**
         * The code and bundle are read before abortRecognize, so the listener gets the code that
         * caused the failure; the queued abort then reports 0 as well.
         */
        private void abortWithError() {
            int errcode = mAsrEngine.getErrorCode();
            Bundle info = mAsrEngine.getRunParam();
            abortRecognize();
            onFinishCode(errcode, info);
        }

        /**
         * On failure the status goes back to INITED, and the listener gets the engine's error
         * code.
         */
        void handleSessionBegin(Bundle param) {
            setStatus(AsrStatus.SESSBEGIN);
            // cleared again here, as a previous session's drain may have set it after beginRecognize
            mResultDone = false;
            if (mAsrEngine.sessionBegin(param)) {
                MscLogging.i("onSessionBegin sessionID:", new String(getSessionParams("sid")).toString());
            } else {
                int err = mAsrEngine.getErrorCode();
                setStatus(AsrStatus.INITED);
                setSid(null);
                onFinishCode(err, param);
            }
        }

        /**
         * Stops and joins the poller so only this thread fetches, sends the last block, then polls
         * every 200 ms until the final result, an error, an abort or cancel, or resultTimeout
         * without a new partial. Example: last partial 3 s into the drain, limit 15000 ms, so
         * 36001 is reported at about 18 s.
         */
        void handleAudioEnd() {
            stopPollThread();
            if (mAsrEngine.endPutData()) {
                lastActivityTime = SystemClock.elapsedRealtime();
                while (!mResultDone && running && mStatus != AsrStatus.ABORT && isCancelRecycleLastResult == false) {
                    if (!pollResult()) {
                        onFinishCode(mAsrEngine.getErrorCode(), mAsrEngine.getRunParam());
                        break;
                    }
                    if (SystemClock.elapsedRealtime() - lastActivityTime > resultTimeout) {
                        MscLogging.i(TAG, "get result timeout," + resultTimeout + "ms");
                        onFinishCode(36001, mAsrEngine.getRunParam());
                        break;
                    }
                    if (isCancelRecycleLastResult == false)
                        sleep(1000 / 5);
                }
            } else {
                onFinishCode(mAsrEngine.getErrorCode(), mAsrEngine.getRunParam());
            }

            // A normal stop has abortType NONE from beginRecognize, so only a terminator is sent;
            // an abort arriving during the drain sets USER or APP, and its text is sent instead.
            String sessonparam;
            if (this.abortType == ABORT_TYPE_USER) {
                sessonparam = "user abort" + '\0';
                mAsrEngine.sessionEnd(sessonparam);
            } else if (this.abortType == ABORT_TYPE_APP) {
                sessonparam = "app abort" + '\0';
                mAsrEngine.sessionEnd(sessonparam);
            } else {
                sessonparam = "\0";
                mAsrEngine.sessionEnd(sessonparam);
            }
            try {
                // The clear runs with status AUDIOEND, so a SESSBEGIN already at the head survives
                // while leftover writes are dropped; after a cancel the queue is left alone.
                if (isCancelRecycleLastResult == false) {
                    clearQueue();
                }
            } catch (Exception ex) {
                MscLogging.i(TAG, "clear Exception!");
            }
            MscLogging.i(TAG, "clear done");
            setStatus(AsrStatus.INITED);
            setSid(null);
            // 0 is reported only when the final result arrived; errors and timeouts were already
            // reported inside the loop.
            if (mResultDone) {
                onFinishCode(0, null);
            }
        }

        /**
         * The session ends with the app text only for ABORT_TYPE_APP and with the user text
         * otherwise; the listener then gets 0.
         */
        void handleAbort() {
            clearQueue();
            if (abortType == ABORT_TYPE_APP) {
                mAsrEngine.sessionEnd("app abort" + '\0');
            } else {
                mAsrEngine.sessionEnd("user abort" + '\0');
            }
            setStatus(AsrStatus.INITED);
            setSid(null);
            onFinishCode(0, null);
        }

        /**
         * Returns false only when the engine reports an error. The sid is looked up until found
         * and sent to the listener once. A partial result resets the inactivity clock, and the
         * final result sets mResultDone.
         */
        private boolean pollResult() {
            boolean result = true;
            resultStatus = mAsrEngine.getResultStatus();
            if (StringUtil.isEmpty(mSid)) {
                String sid = mAsrEngine.getSessionParams("sid");
                if (!StringUtil.isEmpty(sid)) {
                    mSid = sid;
                    if (mAsrListener != null) {
                        mAsrListener.onSessionId(mSid);
                    }
                }
            }

            switch (resultStatus) {
                case noResult:
                    break;
                case hasResult:
                    onResults(mAsrEngine.getResult(), mAsrEngine.getRunParam(), false);
                    lastActivityTime = SystemClock.elapsedRealtime();
                    break;
                case resultOver:
                    onResults(mAsrEngine.getResult(), mAsrEngine.getRunParam(), true);
                    mResultDone = true;
                    break;
                case error:
                    result = false;
                    break;
            }
            return result;
        }

        public void setAbortType(int abortType) {
            this.abortType = abortType;
        }
    }

    private void setSid(String sid) {
        mSid = sid;
    }

    public String getSessionParams(String key) {
        return mAsrEngine.getSessionParams(key);
    }

    /**
     * The bundle's token is used only in the log when the listener throws; catching the exception
     * keeps the message or poll thread running.
     */
    private void onFinishCode(int code, Bundle info) {
        int token = BundleUtil.getInt(info, "token");
        if (mAsrListener != null) {
            try {
                MscLogging.d(TAG, "onFinishCode code=" + code);
                mAsrListener.onFinishCode(code);
            } catch (Exception e) {
                MscLogging.d(TAG, "onFinishCode token=" + token, e);
            }
        }
    }

    /**
     * The result bytes are turned into text by SpeechResultUtil before the listener check;
     * listener exceptions are caught and logged with the token.
     */
    private void onResults(byte[] result, Bundle info, boolean last) {
        String paragraph = SpeechResultUtil.getMscResults(result);
        int token = BundleUtil.getInt(info, "token");
        if (mAsrListener == null) {
            MscLogging.d(TAG, "onResult listener null");
            return;
        }
        try {
            mAsrListener.onResults(paragraph);
        } catch (Exception e) {
            MscLogging.d(TAG, "onResult token=" + token, e);
        }
    }

    public void setIsCancelRecycleLastResult(boolean b) {
        isCancelRecycleLastResult =b;

    }
}
