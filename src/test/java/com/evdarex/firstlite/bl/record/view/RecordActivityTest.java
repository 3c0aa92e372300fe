/*
 * Runs the record screen under Robolectric with speech from WAV resources as microphone input. It
 * checks the saved .lyb, .wav and .txt files and the database row, the refusal of a duplicate
 * name, and the real-time transcription cut-off taken from the server's config. Two further tests
 * drive the recognition client and MscRecognizer directly. The expected words come from
 * SphinxTranscriber, run over the same PCM, rather than from the app's engine. The inherited
 * helpers recordWithApp, pcm, feedMicrophone and save supply the recording steps.
 */
package com.evdarex.firstlite.bl.record.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsavia.msc.business.Config.SpeechConfig;
import com.elsavia.msc.business.ElsaviaClient;
import com.elsavia.msc.business.IMscRecognitionListener;
import com.elsavia.msc.business.impl.MscRecognizer;
import com.evdarex.firstlite.AppTest;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.record.controller.RecordController;
import com.evdarex.firstlite.bl.welcome.view.WelcomeActivity;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.media.audio.AudioFileReader;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import speech.SphinxTranscriber;

/** Recording and saving on the record screen, and the real-time transcription limit it keeps. */
public class RecordActivityTest extends AppTest {
    /**
     * The first test asserts at least 3290 ms of recording from this clip, and the cut-off test
     * needs speech after its first second.
     */
    private static final String SPEECH = "speech/please_call_me_tomorrow_morning.wav";

    @Test
    public void fromTheLauncherEnglishSpeechIsRecordedTranscribedAndSavedUnderAName() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Advancing the main looper by a second lets the splash delay pass, so the welcome screen
        // starts the record screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the splash
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());

        // the record screen shows the engine's words before it saves (recordWithApp waits for them)
        AudioFile row = recordWithApp(SPEECH, true, "晨会");
        assertEquals("晨会", row.getRemarkName());
        assertEquals("en", row.getAudiolanguage());
        assertTrue(row.getFileName().endsWith(".lyb") && row.getDuration() >= 3290);
        AudioFileReader lyb = new AudioFileReader();
        lyb.open(row.getFileName());
        // Summing the decoded frame lengths gives the PCM byte count, which must match the
        // duration at 32 bytes per ms; for example, 3300 ms is 105600 bytes.
        long decoded = 0;
        for (int i = 0; i < lyb.getFrameCount(); i++) {
            decoded += lyb.readFrame(i).length;
        }
        lyb.close();
        assertEquals(row.getDuration(), decoded / 32); // 32 bytes a ms at 16 kHz, 16-bit
        // the .wav beside it, for sharing and machine orders, holds the same stretch as PCM
        assertEquals(44 + decoded, new File(row.getFileName() + ".wav").length());
        String txt = new String(Files.readAllBytes(new File(row.getFileName().replace(".lyb", ".txt")).toPath()),
                StandardCharsets.UTF_8);
        // The transcript is a .txt beside the .lyb holding a JSON object whose datalist has one
        // entry per sentence; this clip gives one.
        JSONArray sentences = new JSONObject(txt).getJSONArray("datalist");
        assertEquals(1, sentences.length());
        assertEquals("please call me tomorrow morning", sentences.getJSONObject(0).getString("content").trim());
    }

    @Test
    public void renamingToANameAnotherRecordingHoldsIsRefusedAndANewNameIsStored() throws Exception {
        // A first recording takes the name here, so renaming the second recording to that same
        // name must be refused.
        recordWithApp(SPEECH, false, "周会");
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        activity.findViewById(R.id.starRecord).performClick();
        final TextView title = activity.findViewById(R.id.record_title);
        waitFor(() -> title.getVisibility() == View.VISIBLE);
        // The file id is read before the rename so that the renamed row can be found by id in the
        // database afterwards.
        String fileId = RecordController.getInstance(new WeakReference<>(activity)).getRecordInfo().getFileId();
        activity.findViewById(R.id.record_title_edit).performClick();
        TextView edit = activity.findViewById(R.id.renameEt);
        edit.setText("周会");
        activity.findViewById(R.id.saveName).performClick();
        // The refusal appears as a custom toast whose title is the audio_name_exit string, and the
        // rename panel stays open.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(activity.getString(R.string.audio_name_exit), toast.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.renameLL).getVisibility());

        edit.setText("周会纪要");
        activity.findViewById(R.id.saveName).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.renameLL).getVisibility());
        assertEquals("周会纪要", title.getText().toString());
        RecordInfoAdapter rows = RecordInfoAdapter.getInstance(RuntimeEnvironment.getApplication());
        // With type 1, the new name maps to this file's id, while the old name still matches
        // exactly one row, the first recording's.
        assertEquals(fileId, rows.queryByRemarkAndType("周会纪要", 1).get(0).getFileId());
        assertEquals(1, rows.queryByRemarkAndType("周会", 1).size());
        save(activity, null);
    }

    @Test
    public void pastTheRealTimeLimitTheEngineGetsNoMoreAudioWhileRecordingGoesOn() throws Exception {
        // A 1000 ms limit means the engine stops getting audio after one second. The finally block
        // restores 300000 on both the server and the settings so that later tests have the usual
        // limit.
        server.setConfig("realTimeTransferTime", 1000L);
        try {
            // the screen keeps the server's limit (9003); it holds from the screen's next start
            Robolectric.buildActivity(RecordActivity.class).setup();
            waitFor(() -> SettingStoreHolder.getSettings().getLong("realTime_transfer_time", 0) == 1000L);
            final byte[] pcm = pcm(SPEECH);
            // fed[0] counts the bytes handed to the recorder, and the wait for pcm.length ensures
            // the whole clip was recorded.
            final int[] fed = feedMicrophone(pcm);
            RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
            activity.findViewById(R.id.change_language_cn).performClick();
            activity.findViewById(R.id.starRecord).performClick();
            waitFor(() -> activity.findViewById(R.id.outDateLL).getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.out_trans),
                    ((TextView) activity.findViewById(R.id.error_desc)).getText().toString());
            final TextView time = activity.findViewById(R.id.recordTime);
            // compareTo on the fixed "hh:mm:ss" text orders times correctly, so "00:00:05" or
            // later means at least five seconds have been recorded.
            waitFor(() -> fed[0] == pcm.length && time.getText().toString().compareTo("00:00:05") >= 0);
            // the speech after the first second never reached the engine
            assertFalse(((TextView) activity.findViewById(R.id.contentTxt)).getText().toString().contains("morning"));
            String fileId = RecordController.getInstance(new WeakReference<>(activity)).getRecordInfo().getFileId();
            save(activity, null);
            AudioFile row = RecordInfoAdapter.getInstance(activity).queryAll().stream()
                    .filter(a -> a.getFileId().equals(fileId)).findFirst().get();
            // At least 5000 ms shows that recording went on past the one-second limit, and no
            // transcript file is written for this recording.
            assertTrue(row.getDuration() >= 5000);
            assertFalse(new File(row.getFileName().replace(".lyb", ".txt")).exists());
        } finally {
            server.setConfig("realTimeTransferTime", 300000L);
            SettingStoreHolder.getSettings().put("realTime_transfer_time", 300000L);
        }
    }

    @Test
    public void aSessionBegunWhileTheLastAbortIsStillHandledGetsItsAudioAndItsWords() throws Exception {
        final byte[] pcm = pcm(SPEECH);
        final String words = SphinxTranscriber.transcribe(pcm);
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger sessions = new AtomicInteger();
        final StringBuffer heard = new StringBuffer();
        ElsaviaClient client = ElsaviaClient.getInstance(new WeakReference<>(RuntimeEnvironment.getApplication()),
                new IMscRecognitionListener() {
                    public void onResults(String result) {
                        // Only results containing type 0 are collected. The "w" value of each word
                        // is appended in order, and these are compared with the transcriber's
                        // words at the end.
                        Matcher word = Pattern.compile("\"w\":\"([^\"]*)\"").matcher(result);
                        while (result.contains("\"type\":\"0\"") && word.find()) {
                            heard.append(word.group(1));
                        }
                    }

                    public void onSessionId(String sessionId) {
                        // the first session's id keeps the engine's thread a while, as a listener writing a log does
                        try {
                            // Only the first session blocks in onSessionId, waiting on the latch,
                            // which holds the engine's thread while the second session begins and
                            // is fed audio.
                            if (sessions.incrementAndGet() == 1) {
                                release.await();
                            }
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }

                    public void onFinishCode(int code) {
                    }
                });
        client.initialize();
        client.beginRecognize("app", "key", "secret", 0);
        // 640 bytes is 20 ms at 32 bytes per ms, which is enough to start the first session and
        // produce its id.
        client.putRecordData(new byte[640]);
        waitFor(() -> sessions.get() == 1);
        // resumed in English as the record screen does: abort, begin at once, then the microphone's chunks, which the
        // recorder hands on in one buffer it reuses
        client.abortRecognize();
        client.beginRecognize("app", "key", "secret", ElsaviaClient.LANGUAGE_EN);
        byte[] chunk = new byte[640];
        // Every chunk is copied into the same array, as a recorder reusing its buffer does. The
        // words match only if each chunk's content is used before the next copy overwrites it, and
        // a tail shorter than 640 bytes is dropped.
        for (int i = 0; i + chunk.length <= pcm.length; i += chunk.length) {
            System.arraycopy(pcm, i, chunk, 0, chunk.length);
            client.putRecordData(chunk);
        }
        // The latch opens only after every chunk has been queued, so the second session's audio
        // waited behind the blocked first session.
        release.countDown();
        waitFor(() -> sessions.get() >= 2);
        client.stopRecognize();
        // Runs of spaces are collapsed and the ends trimmed before the heard words are compared
        // with the transcriber's output.
        waitFor(() -> heard.toString().trim().replaceAll(" +", " ").equals(words));
        client.destroy();
    }

    @Test
    public void aRecognizerInitializedAgainAfterItsUninitializeIsIdleAgain() throws Exception {
        // The same instance goes through initialize and uninitialize twice. Each initialize must
        // bring it back to idle, including the one after an uninitialize.
        final MscRecognizer recognizer = new MscRecognizer(null, new SpeechConfig());
        recognizer.initialize("first", "app");
        waitFor(recognizer::isIdle);
        recognizer.uninitialize();
        recognizer.initialize("second", "app");
        waitFor(recognizer::isIdle);
        recognizer.uninitialize();
    }
}
