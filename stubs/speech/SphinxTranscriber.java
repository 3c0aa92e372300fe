package speech;

import edu.cmu.sphinx.api.AbstractSpeechRecognizer;
import edu.cmu.sphinx.api.Configuration;
import edu.cmu.sphinx.api.Context;
import edu.cmu.sphinx.decoder.ResultListener;
import edu.cmu.sphinx.frontend.FrontEnd;
import edu.cmu.sphinx.frontend.feature.LiveCMN;
import edu.cmu.sphinx.result.Result;
import edu.cmu.sphinx.util.TimeFrame;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in: English speech recognition for the engines the app can't reach, done by CMU Sphinx4
 * (sphinx4-core/-data, en-us model). The speech engine stand-in (com.elsavia.msc.MSC) streams live
 * sessions through it and the server stand-in transcribes English orders with transcribe().
 * Recognizers (sphinx.config.xml beside this file) take seconds to load, so one that has read its
 * audio to the end is kept for the next audio, its front end reset first: Sphinx adapts its cepstral
 * mean to what it heard, and a kept one must hear the same audio as a fresh one does. Results are
 * read with recognize() and getBestResultNoFiller(), since SpeechResult's lattice can throw.
 */
public class SphinxTranscriber extends AbstractSpeechRecognizer {
    private static final String CONFIG = "resource:/speech/sphinx.config.xml";
    private static final String MODELS = "resource:/edu/cmu/sphinx/models/en-us/";
    private static final Object setupLock = new Object();
    private static final Deque<SphinxTranscriber> idle = new ArrayDeque<>();

    private ResultListener partials;
    private boolean ended;

    private SphinxTranscriber(Context context) throws IOException {
        super(context);
    }

    /**
     * A recognizer reading 16 kHz mono 16-bit little-endian PCM from audio until its end; when
     * partials is given, it gets the best guess so far every 0.5 s of speech. Close it after use.
     */
    public static SphinxTranscriber open(InputStream audio, ResultListener partials) throws IOException {
        SphinxTranscriber transcriber;
        synchronized (idle) {
            transcriber = idle.poll();
        }
        if (transcriber == null) {
            transcriber = create();
        } else {
            transcriber.resetFrontEnd();
        }
        transcriber.ended = false;
        transcriber.partials = partials;
        if (partials != null) {
            transcriber.recognizer.addResultListener(partials);
        }
        transcriber.context.setSpeechSource(audio, TimeFrame.INFINITE);
        return transcriber;
    }

    private static SphinxTranscriber create() throws IOException {
        Configuration configuration = new Configuration();
        configuration.setAcousticModelPath(MODELS + "en-us");
        configuration.setDictionaryPath(MODELS + "cmudict-en-us.dict");
        configuration.setLanguageModelPath(MODELS + "en-us.lm.bin");
        configuration.setSampleRate(16000);
        // Sphinx's setup touches process-wide state (logging, LogMath), so one is built at a time.
        synchronized (setupLock) {
            SphinxTranscriber transcriber = new SphinxTranscriber(new Context(CONFIG, configuration));
            transcriber.recognizer.allocate();
            return transcriber;
        }
    }

    /**
     * Every front-end step back to its start; LiveCMN keeps its mean through initialize(), so its
     * list of first frames is dropped too, which makes it estimate the mean anew.
     */
    private void resetFrontEnd() {
        context.getInstance(FrontEnd.class).initialize();
        try {
            Field initialList = LiveCMN.class.getDeclaredField("initialList");
            initialList.setAccessible(true);
            initialList.set(context.getInstance(LiveCMN.class), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LiveCMN can't be reset", e);
        }
    }

    /**
     * The next utterance (Sphinx ends one at a pause), or null once the audio has ended.
     */
    public Result next() {
        Result result = recognizer.recognize();
        if (result == null) {
            ended = true;
        }
        return result;
    }

    /**
     * Keeps the recognizer for the next audio when this audio was read to its end, else frees it.
     */
    public void close() {
        if (partials != null) {
            recognizer.removeResultListener(partials);
        }
        if (ended) {
            synchronized (idle) {
                idle.push(this);
            }
        } else {
            recognizer.deallocate();
        }
    }

    /**
     * The words of a result, space-separated, without silences and fillers.
     */
    public static String words(Result result) {
        String words = result.getBestResultNoFiller();
        return words == null ? "" : words.trim();
    }

    /**
     * The words heard in 16 kHz mono 16-bit little-endian PCM, space-separated ("" for none).
     * Thread-safe: no two calls or sessions share a recognizer at once.
     */
    public static String transcribe(byte[] pcm16kMono16bitLittleEndian) {
        StringBuilder text = new StringBuilder();
        SphinxTranscriber transcriber = null;
        try {
            transcriber = open(new ByteArrayInputStream(pcm16kMono16bitLittleEndian), null);
            Result result;
            while ((result = transcriber.next()) != null) {
                String words = words(result);
                if (!words.isEmpty()) {
                    text.append(text.length() > 0 ? " " : "").append(words);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Sphinx model not loaded", e);
        } finally {
            if (transcriber != null) {
                transcriber.close();
            }
        }
        return text.toString();
    }
}
