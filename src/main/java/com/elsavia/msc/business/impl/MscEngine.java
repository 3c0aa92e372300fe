/*
 * Wraps the static MSC speech calls into one recognition session at a time: a process-wide init
 * and login guarded by a shared lock, then session begin, audio writes, result polling and session
 * end. Init and login state are static, so every engine instance shares them, and only the first
 * initialize runs QISRInit until unInitialize resets the flag. The session id, the last result
 * bytes and the last error code are per-instance state that each call overwrites. Error codes and
 * result status are read back from the single mOutParams object after each MSC call. Callers begin
 * a session, write audio, call endPutData, poll getResultStatus and getResult, then end the
 * session.
 */
package com.elsavia.msc.business.impl;

import android.os.Bundle;
import android.os.SystemClock;

import com.elsavia.msc.MSC;
import com.elsavia.msc.business.Config.IMscConfig;
import com.elsavia.msc.business.Config.SpeechConfig;
import com.elsavia.msc.business.MSCSessionInfo;
import com.elsavia.msc.business.log.MscLogger;
import com.elsavia.msc.business.log.MscLogging;

public class MscEngine {
    /**
     * Values of the result status read from mOutParams after QISRGetResult; any other value leaves
     * the mapped status as noResult.
     */
    private static final int GETRES_STATUS_PART = 0;
    private static final int GETRES_STATUS_NO = 2;
    private static final int GETRES_STATUS_OVER = 5;

    private static final int ISR_AUDIO_SAMPLE_CONTINUE = 2; // 连续音频
    private static final int ISR_AUDIO_SAMPLE_LAST = 4; // 最后一块音频

    private MscLogger mLogger;

    /**
     * Static, so one lock and one init/login state cover every engine in the process; initialize
     * and unInitialize change them only while holding the lock.
     */
    private static Object mInitLock = new Object();
    private static boolean mInitOK = false;
    private static boolean mIsLoginOk = false;

    /**
     * Out-parameter object reused by every MSC call of this engine; its error code and status
     * getters reflect whichever call ran last.
     */
    private MSCSessionInfo mOutParams = new MSCSessionInfo();
    private String mThreadId = "";
    /**
     * Null whenever no session is open; putData, getSessionParams and sessionEnd check it before
     * calling MSC.
     */
    private char[] mSessionID = null;
    private Bundle mRunParam;

    private int mErrorCode = 0;
    /**
     * Set by endPutData; after that, getResultStatus fetches results without checking the
     * recognition status.
     */
    private boolean mIsPutDataDone = false;

    private byte[] mResult = null;

    private IMscConfig mConfig = null;

    /**
     * Time of the last status log, so the status is logged at most once every 2000 ms while
     * polling.
     */
    private long mLastLog;

    private String TAG = "Record_MscEngine_";

    public MscEngine(IMscConfig config) {
        mConfig = config;
    }

    /**
     * Runs init and login only if the shared flag is not set yet, and returns whether init
     * succeeded, independent of the login result; later engines get true without re-running init
     * while the flag holds.
     */
    public boolean initialize(String uuid) {
        mThreadId = uuid;
        TAG = TAG + mThreadId;
        mLogger = new MscLogger(mThreadId);
        String initParams = mConfig.getInitParam();
        MscLogging.i(TAG, "initParams = " + initParams);
        synchronized (mInitLock) {
            if (!mInitOK) {
                mErrorCode = MSC.QISRInit(initParams.getBytes());
                MscLogging.i(TAG, "init msc result : " + mErrorCode);
                if (mErrorCode != 0) {
                    mInitOK = false;
                } else {
                    mInitOK = true;
                }
                // Login runs after every init attempt, even a failed one, and overwrites
                // mErrorCode with the login result.
                mspLogin();
            } else {
                MscLogging.i(TAG, "msc is init OK");
            }
        }
        return mInitOK;
    }

    /**
     * Requires the config passed to the constructor to be a SpeechConfig; any other type throws
     * ClassCastException on the cast.
     */
    public void setMscId(String AppId) {
        ((SpeechConfig)mConfig).setAppId(AppId);
    }

    /**
     * Clears the shared flags under the lock so the next initialize, from any engine, runs init
     * and login again; logout is only issued if a login had succeeded.
     */
    public void unInitialize() {
        synchronized (mInitLock) {
            mInitOK = false;
            if (mIsLoginOk) {
                MSC.QMSPLogOut();
                mIsLoginOk = false;
            }
            MSC.QISRFini();
        }
        MscLogging.d("Record_MscEngine_" , "unInitialize is ok");
    }

    /**
     * Calls logout unconditionally before each attempt, then stores the result in the static
     * mIsLoginOk that setMspParams and getMspParams check.
     */
    private boolean mspLogin() {
        MSC.QMSPLogOut();
        mIsLoginOk = false;
        String params = mConfig.getLoginParam();
        mErrorCode = MSC.QMSPLogin(mConfig.getUserId(), mConfig.getUserPass(), params.getBytes());
        if (mErrorCode != 0) {
            mIsLoginOk = false;
        } else {
            mIsLoginOk = true;
        }
        MscLogging.d(TAG, "mspLogin status=" + mIsLoginOk + " ret=" + mErrorCode + " param=" + params);
        return mIsLoginOk;
    }

    public boolean sessionBegin(Bundle bundle) {
        boolean result = false;

        // If the shared init flag was cleared, for example by another engine's unInitialize,
        // everything is torn down and re-run first; if that fails, no session is begun and false
        // is returned.
        if (!mInitOK) {
            MscLogging.d(TAG, "unInitialze");
            unInitialize();
            MscLogging.d(TAG, "initialize again");
            if (!initialize(mThreadId)) {
                return result;
            }
        }
        // Kept so the recognizer can read the same bundle back through getRunParam when reporting
        // results and errors.
        mRunParam = bundle;
        String params = mConfig.getSessionParam(bundle);

        mIsPutDataDone = false;
        MscLogging.d(TAG, "sessionBegin enter grammar= , params= " + params);
        // An empty grammar is passed; all session settings come from the session parameters built
        // from the bundle.
        mSessionID = MSC.QISRSessionBegin(new String("").getBytes(), params.getBytes(), mOutParams);
        String sid = (null == mSessionID) ? "none" : new String(mSessionID);
        MscLogging.d(TAG, "sessionBegin end: ret =" + mOutParams.getQisrErrCode() + " sessionId=" + sid);

        mErrorCode = mOutParams.getQisrErrCode();
        if (mLogger != null) {
            mLogger.onSessionBegin(mSessionID, params);
        }
        // Success is judged only from the out-parameter error code, not from whether a session id
        // came back.
        result = mErrorCode == 0;
        return result;
    }

    public char[] getSessionId() {
        return mSessionID;
    }

    /**
     * Does nothing without an open session; hints must not be null, since its bytes are taken.
     */
    public void sessionEnd(String hints) {
        if (mSessionID != null) {
            if (mLogger != null) {
                // The sid is read before QISRSessionEnd, because once mSessionID is cleared,
                // getSessionParams returns an empty string.
                mLogger.onSessionEnd(getSessionParams("sid"));
            }
            MSC.QISRSessionEnd(mSessionID, hints.getBytes());
            mSessionID = null;
        }
    }

    public boolean putAudioData(byte[] audio, int audioLen) {
        return putData(audio, audioLen, ISR_AUDIO_SAMPLE_CONTINUE);
    }

    /**
     * Marks input done before sending a zero-length chunk flagged as the last block, so every
     * later getResultStatus fetches.
     */
    public boolean endPutData() {
        byte[] audio = new byte[0];
        mIsPutDataDone = true;
        return putData(audio, 0, ISR_AUDIO_SAMPLE_LAST);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Returns false without a session; success comes from the call's return value, while
     * mErrorCode is refreshed from the out parameters either way.
     */
    private boolean putData(byte[] audio, int audioLen, int audioStatus) {
        boolean result = false;
        if (mSessionID != null) {
            MscLogging.d(TAG, "putDate length:" + audio.length + "  waveLen:" + audioLen);
            int ret = MSC.QISRAudioWrite(mSessionID, audio, audioLen, audioStatus, mOutParams);
            mErrorCode = mOutParams.getQisrErrCode();
            if (mLogger != null) {
                // The whole array goes to the logger, not just its first audioLen bytes.
                mLogger.appendData(audio);
            }
            if (ret == 0) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Fetches into mResult and maps the out-parameter status; any non-zero error code yields error
     * and is passed to the logger. Example: status 0 with null bytes gives noResult, status 0 with
     * bytes gives hasResult, status 5 gives resultOver.
     */
    private MscResultStatus getResultAndStatus() {
        MscResultStatus result = MscResultStatus.noResult;
        mResult = MSC.QISRGetResult(mSessionID, mOutParams);
        if (mLogger != null) {
            mLogger.onResult(mResult);
        }
        mErrorCode = mOutParams.getQisrErrCode();
        if (mErrorCode == 0) {
            int status = mOutParams.getQisrRsltStatus();
            if (SystemClock.elapsedRealtime() - mLastLog > 2000) {
                MscLogging.i(TAG, "getResult status=" + status);
                mLastLog = SystemClock.elapsedRealtime();
            }

            switch (status) {
                case GETRES_STATUS_OVER:
                    result = MscResultStatus.resultOver;
                    break;
                case GETRES_STATUS_PART:
                    result = (mResult == null) ? MscResultStatus.noResult : MscResultStatus.hasResult;
                    break;
                case GETRES_STATUS_NO:
                    result = MscResultStatus.noResult;
                    break;
            }
        } else {
            MscLogging.i(TAG, "getResultAndStatus: error errorcode is " + mErrorCode);
            if (mLogger != null) {
                mLogger.onError(mErrorCode);
            }
            result = MscResultStatus.error;
        }
        return result;
    }

    /**
     * Before endPutData, a result is fetched only while the recognition status is 0; otherwise
     * noResult is returned without calling MSC.
     */
    public MscResultStatus getResultStatus() {
        MscResultStatus result = MscResultStatus.noResult;
        if (!mIsPutDataDone) {
            if (mOutParams.getQisrRecogStatus() != 0) {
                result = MscResultStatus.noResult;
            } else {
                MscLogging.i(TAG, "putData getResult");
                result = getResultAndStatus();
            }
        } else {
            result = getResultAndStatus();
        }
        return result;
    }

    /**
     * Bytes from the latest fetch; every getResultStatus that calls MSC overwrites them, possibly
     * with null.
     */
    public byte[] getResult() {
        return mResult;
    }

    /**
     * Returns an empty string when there is no session, the name is null, the call fails or no
     * buffer came back.
     */
    public String getSessionParams(String name) {
        String result = "";
        if (mSessionID == null || name == null) {
            MscLogging.d(TAG, "getSessionId null ");
        } else {
            int ret = MSC.QISRGetParam(mSessionID, name.getBytes(), mOutParams);
            if (ret == 0 && mOutParams.buffer != null) {
                result = new String(mOutParams.buffer);
            }
        }
        return result;
    }

    /**
     * Returns -1 for a null name or value, or when no login succeeded; otherwise the MSC return
     * code.
     */
    public int setMspParams(String name, String value) {
        int result = -1;
        if (name != null && value != null) {
            if (!mIsLoginOk) {
                MscLogging.e(TAG, "setMspParams not login return");
            } else {
                result = MSC.QMSPSetParam(name.getBytes(), value.getBytes());
                MscLogging.i(TAG, "QMSPSetParam ret=" + result + " key=" + name + " value=" + value);
            }
        }
        return result;
    }

    /**
     * The value read is only logged; nothing is returned to the caller.
     */
    public void getMspParams(String name) {
        if (name != null) {
            if (!mIsLoginOk) {
                MscLogging.e(TAG, "getMspParams not login return");
            } else {
                int ret = MSC.QMSPGetParam(name.getBytes(), mOutParams);
                MscLogging.i(TAG, "QMSPGetParam ret=" + ret + " key=" + name + " ret=" + mOutParams);
            }
        }
    }

    /**
     * The bundle given to the most recent sessionBegin; null before the first one.
     */
    public Bundle getRunParam() {
        return mRunParam;
    }
}
