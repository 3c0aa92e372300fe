package speech;

import edu.cmu.sphinx.api.AbstractSpeechRecognizer;
import edu.cmu.sphinx.api.Configuration;
import edu.cmu.sphinx.api.Context;
import edu.cmu.sphinx.decoder.ResultListener;
import edu.cmu.sphinx.result.Result;
import edu.cmu.sphinx.util.TimeFrame;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in: English speech recognition for the engines the app can't reach, done by CMU Sphinx4
 * (sphinx4-core/-data, en-us model). The speech engine stand-in (com.elsavia.msc.MSC) streams live
 * sessions through it and the server stand-in transcribes English orders with transcribe().
 * Each recognizer is fresh (Sphinx adapts to what it heard, so a shared one would hear the same
 * audio differently), configured by sphinx.config.xml beside this file. Results are read with
 * recognize() and getBestResultNoFiller(), since SpeechResult's lattice can throw.
 */
public class SphinxTranscriber extends AbstractSpeechRecognizer {
    private static final String CONFIG = "resource:/speech/sphinx.config.xml";
    private static final String MODELS = "resource:/edu/cmu/sphinx/models/en-us/";
    private static final Object setupLock = new Object();

    private SphinxTranscriber(Context context) throws IOException {
        super(context);
    }

    /**
     * A fresh recognizer reading 16 kHz mono 16-bit little-endian PCM from audio until its end;
     * when partials is given, it gets the best guess so far every 0.5 s of speech.
     */
    public static SphinxTranscriber open(InputStream audio, ResultListener partials) throws IOException {
        Configuration configuration = new Configuration();
        configuration.setAcousticModelPath(MODELS + "en-us");
        configuration.setDictionaryPath(MODELS + "cmudict-en-us.dict");
        configuration.setLanguageModelPath(MODELS + "en-us.lm.bin");
        configuration.setSampleRate(16000);
        // Sphinx's setup touches process-wide state (logging, LogMath), so one is built at a time.
        synchronized (setupLock) {
            SphinxTranscriber transcriber = new SphinxTranscriber(new Context(CONFIG, configuration));
            if (partials != null) {
                transcriber.recognizer.addResultListener(partials);
            }
            transcriber.recognizer.allocate();
            transcriber.context.setSpeechSource(audio, TimeFrame.INFINITE);
            return transcriber;
        }
    }

    /**
     * The next utterance (Sphinx ends one at a pause), or null once the audio has ended.
     */
    public Result next() {
        return recognizer.recognize();
    }

    public void close() {
        recognizer.deallocate();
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
     * Thread-safe: each call uses its own recognizer.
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
