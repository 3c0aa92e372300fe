package com.evdarex.firstlite.bl.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdarex.firstlite.AppTest;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.translate.view.TranslateActivity;
import com.evdarex.firstlite.bl.translate.view.TranslateAllResultActivity;
import com.evdarex.firstlite.bl.translate.view.TranslateSentenceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import speech.SphinxTranscriber;

/** Job 18 (live translation) and job 19 (document translation). */
public class TranslateJobsTest extends AppTest {

    /**
     * SystemClock.sleep waits, as on a device. Robolectric's paused clock only jumps ahead, so the speech engine's
     * 100 ms result poll would spin the app's clock hours past the audio (and its 5 s no-speech stop with it).
     */
    @Implements(SystemClock.class)
    public static class WaitingSystemClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowPausedSystemClock.sleep(millis);
        }
    }

    @Test
    @Config(shadows = WaitingSystemClock.class)
    public void englishSentenceIsShownWithTheServersTranslation() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        InputStream in = getClass().getClassLoader().getResourceAsStream("speech/please_call_me_tomorrow_morning.wav");
        byte[] wav = in.readAllBytes();
        in.close();
        final byte[] pcm = Arrays.copyOfRange(wav, 44, wav.length);
        SphinxTranscriber.transcribe(pcm); // loads the recognizer before the timed session
        final int[] fed = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                int n = Math.max(0, Math.min(size, pcm.length - fed[0]));
                System.arraycopy(pcm, fed[0], data, offset, n);
                Arrays.fill(data, offset + n, offset + size, (byte) 0);
                fed[0] += n;
                return size;
            }
        });
        signIn("13800000018");

        TranslateActivity screen = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        screen.findViewById(R.id.img_selected).performClick();
        PopupWindow languages = shadowOf(app).getLatestPopupWindow();
        languages.getContentView().findViewById(R.id.layout_selected_title2).performClick(); // English to Chinese
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(screen.getString(R.string.translg_en), ((TextView) screen.findViewById(R.id.tv_language_from)).getText());
        final TextView spoken = screen.findViewById(R.id.contentTxt);
        final TextView translated = screen.findViewById(R.id.contentTxt_transfer);
        screen.findViewById(R.id.starRecord).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return translated.getText().toString().contains("morning");
            }
        });
        // the stand-in's translation is the sentence itself
        assertEquals("please call me tomorrow morning", spoken.getText().toString().trim());
        assertEquals("please call me tomorrow morning", translated.getText().toString().trim());

        // the sentence edited and translated again at once (990007)
        spoken.performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        TranslateSentenceActivity editor = Robolectric.buildActivity(TranslateSentenceActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.editTxt)).setText("please call me tomorrow evening");
        editor.findViewById(R.id.btn_apply).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return translated.getText().toString().contains("evening");
            }
        });

        // both texts in full
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        translated.performClick();
        TranslateAllResultActivity all = Robolectric.buildActivity(TranslateAllResultActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("please call me tomorrow evening", ((TextView) all.findViewById(R.id.trans_input)).getText().toString());
        assertEquals("please call me tomorrow evening", ((TextView) all.findViewById(R.id.trans_content)).getText().toString());
    }
}
