package com.elsavia.msc;

import com.elsavia.msc.business.MSCSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import edu.cmu.sphinx.decoder.ResultListener;
import edu.cmu.sphinx.result.Result;
import edu.cmu.sphinx.result.WordResult;
import edu.cmu.sphinx.util.props.PropertySheet;
import speech.SphinxTranscriber;

/**
 * Stand-in for the speech engine's native (cloud) library, which can't be had here. A session in
 * English (session param language=en_us) streams its audio to CMU Sphinx4 (speech.SphinxTranscriber)
 * and answers as the engine does: a partial result (cn.st.type "1") every 0.5 s of speech, a final
 * one (type "0") when the speaker pauses, each with its words in cn.st.rt[].ws[].cw[].w and its
 * times in cn.st.bg/ed (ms from the session's start); the last one comes once the audio has ended.
 * Other languages have no model here: their sessions take the audio and answer with no words.
 * Login checks no credentials and holds none.
 */
public class MSC {
    private static final int SUCCESS = 0;
    private static final int ERROR = -1; // the stand-in's one failure code: no init, no such session or value

    // the app's status codes: audio write status, recognition status, result status
    private static final int AUDIO_LAST = 4;
    private static final int RESULT_READY = 0;
    private static final int RESULT_NONE = 2;
    private static final int RESULT_OVER = 5;

    private static final int BYTES_PER_MS = 32; // 16 kHz, 16-bit, mono

    private static volatile boolean initialized = false;
    private static final Map<String, String> mspParams = new ConcurrentHashMap<>();
    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private static int sessionCount = 0;

    public static int QISRInit(byte[] params) {
        initialized = true;
        return SUCCESS;
    }

    public static int QISRFini() {
        initialized = false;
        for (String id : sessions.keySet()) {
            QISRSessionEnd(id.toCharArray(), null);
        }
        return SUCCESS;
    }

    public static int QMSPLogin(String user, String password, byte[] params) {
        return SUCCESS;
    }

    public static int QMSPLogOut() {
        return SUCCESS;
    }

    public static int QMSPSetParam(byte[] name, byte[] value) {
        mspParams.put(new String(name, StandardCharsets.UTF_8), new String(value, StandardCharsets.UTF_8));
        return SUCCESS;
    }

    public static int QMSPGetParam(byte[] name, MSCSessionInfo info) {
        return answer(mspParams.get(new String(name, StandardCharsets.UTF_8)), info);
    }

    public static void DebugLog(boolean enabled) {
        // the stand-in writes no log of its own
    }

    /**
     * Params: "key=value,..." with sample_rate (16000 is all it takes) and language.
     */
    public static char[] QISRSessionBegin(byte[] grammar, byte[] params, MSCSessionInfo info) {
        if (!initialized) {
            info.errorcode = ERROR;
            return null;
        }
        String id;
        synchronized (MSC.class) {
            id = "sphinx" + System.currentTimeMillis() + "n" + (++sessionCount);
        }
        Session session = new Session(id, parse(new String(params, StandardCharsets.UTF_8)));
        sessions.put(id, session);
        if (session.english) {
            try {
                session.start();
            } catch (IOException e) {
                sessions.remove(id);
                info.errorcode = ERROR;
                return null;
            }
        }
        info.errorcode = SUCCESS;
        info.recogstatus = RESULT_NONE;
        return id.toCharArray();
    }

    public static int QISRAudioWrite(char[] sessionId, byte[] audio, int length, int status, MSCSessionInfo info) {
        Session session = sessions.get(new String(sessionId));
        if (session == null) {
            info.errorcode = ERROR;
            return ERROR;
        }
        session.write(audio, length, status == AUDIO_LAST);
        info.errorcode = SUCCESS;
        info.recogstatus = session.recogStatus();
        return SUCCESS;
    }

    /**
     * The next result: status 0 with a result, 2 for none yet, 5 with the last one (or none) once
     * the audio has ended and every result was taken.
     */
    public static byte[] QISRGetResult(char[] sessionId, MSCSessionInfo info) {
        Session session = sessions.get(new String(sessionId));
        if (session == null) {
            info.errorcode = ERROR;
            return null;
        }
        info.errorcode = SUCCESS;
        boolean over = session.decoded;
        byte[] result = session.results.poll();
        if (over && session.results.isEmpty()) {
            info.rsltstatus = RESULT_OVER;
        } else {
            info.rsltstatus = result == null ? RESULT_NONE : RESULT_READY;
        }
        info.recogstatus = session.recogStatus();
        return result;
    }

    public static int QISRGetParam(char[] sessionId, byte[] name, MSCSessionInfo info) {
        String id = new String(sessionId);
        Session session = sessions.get(id);
        if (session == null) {
            return ERROR;
        }
        String key = new String(name, StandardCharsets.UTF_8);
        return answer("sid".equals(key) ? id : session.params.get(key), info);
    }

    /**
     * Ends the session at once; results not yet taken are dropped.
     */
    public static int QISRSessionEnd(char[] sessionId, byte[] hints) {
        Session session = sessions.remove(new String(sessionId));
        if (session != null) {
            session.cancel();
        }
        return SUCCESS;
    }

    private static int answer(String value, MSCSessionInfo info) {
        if (value == null) {
            return ERROR;
        }
        info.buffer = value.toCharArray();
        return SUCCESS;
    }

    private static Map<String, String> parse(String params) {
        Map<String, String> map = new HashMap<>();
        for (String pair : params.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return map;
    }

    /**
     * One recognition session; for English a decoding thread reads the audio through a pipe.
     */
    private static class Session implements ResultListener {
        final String id;
        final Map<String, String> params;
        final boolean english;
        final LinkedBlockingQueue<byte[]> results = new LinkedBlockingQueue<>();
        volatile boolean decoded = false;
        private PipedOutputStream audio;
        private PipedInputStream source;
        private volatile boolean cancelled = false;
        private String lastPartial = "";

        Session(String id, Map<String, String> params) {
            this.id = id;
            this.params = params;
            String language = params.get("language");
            english = language != null && language.toLowerCase().startsWith("en");
        }

        void start() throws IOException {
            // 60 s of audio, room for the decoder's start (a few seconds) and any lag behind
            source = new PipedInputStream(60 * 1000 * BYTES_PER_MS);
            audio = new PipedOutputStream(source);
            new Thread(this::decode, "MSC-sphinx-" + id).start();
        }

        /**
         * 0 while results may still come to be fetched (the app fetches only then, until the audio
         * ends), 2 when none will before more audio.
         */
        int recogStatus() {
            return (english && !decoded) || !results.isEmpty() ? RESULT_READY : RESULT_NONE;
        }

        synchronized void write(byte[] data, int length, boolean last) {
            if (audio != null) {
                try {
                    if (length > 0) {
                        audio.write(data, 0, length);
                        audio.flush();
                    }
                    if (last) {
                        audio.close();
                        audio = null;
                    }
                } catch (IOException e) {
                    // the decoder has stopped; its results are all queued
                    audio = null;
                }
            } else if (last && !english) {
                decoded = true;
            }
        }

        void cancel() {
            cancelled = true;
            decoded = true;
            closeSource();
        }

        /**
         * Later writes fail at once instead of waiting for a reader.
         */
        private void closeSource() {
            try {
                if (source != null) {
                    source.close();
                }
            } catch (IOException e) {
                // closed already
            }
        }

        private void decode() {
            SphinxTranscriber transcriber = null;
            try {
                transcriber = SphinxTranscriber.open(source, this);
                Result result;
                while (!cancelled && (result = transcriber.next()) != null) {
                    queue(result, true);
                }
            } catch (IOException | RuntimeException e) {
                // an ended session closes the pipe under the decoder; other faults end the words here
            } finally {
                if (transcriber != null) {
                    try {
                        transcriber.close();
                    } catch (RuntimeException e) {
                        // already released
                    }
                }
                closeSource();
                decoded = true;
            }
        }

        @Override
        public void newResult(Result result) {
            if (!result.isFinal() && !cancelled) {
                queue(result, false);
            }
        }

        @Override
        public void newProperties(PropertySheet ps) {
        }

        private void queue(Result result, boolean last) {
            String words = SphinxTranscriber.words(result);
            if (words.isEmpty() || (!last && words.equals(lastPartial))) {
                return;
            }
            lastPartial = last ? "" : words;
            try {
                results.add(toJson(result, words, last));
            } catch (JSONException e) {
                // words are plain dictionary spellings
            }
        }

        /**
         * {"cn":{"st":{"type":"0","bg":1200,"ed":2600,"rt":[{"ws":[{"cw":[{"w":"hello "}]},...]}]}}};
         * each word ends with a space, as the screens join the words as they come.
         */
        private static byte[] toJson(Result result, String words, boolean last) throws JSONException {
            JSONArray ws = new JSONArray();
            long bg = -1, ed = 0;
            for (WordResult word : result.getTimedBestResult(false)) {
                if (bg < 0) {
                    bg = word.getTimeFrame().getStart();
                }
                ed = word.getTimeFrame().getEnd();
            }
            for (String word : words.split(" ")) {
                ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word + " "))));
            }
            JSONObject st = new JSONObject()
                    .put("type", last ? "0" : "1")
                    .put("bg", Math.max(bg, 0))
                    .put("ed", ed)
                    .put("rt", new JSONArray().put(new JSONObject().put("ws", ws)));
            return new JSONObject().put("cn", new JSONObject().put("st", st)).toString().getBytes(StandardCharsets.UTF_8);
        }
    }
}
