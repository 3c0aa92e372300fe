package com.evdarex.firstlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdarex.firstlite.bl.record.Recorder;
import com.evdarex.firstlite.bl.record.controller.RecordController;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import speech.SphinxTranscriber;

/**
 * The start (README): the app in its host, Robolectric, from the manifest's launcher with the server stand-in up, as a
 * user runs it; it prints each screen that opens and what it shows. With -Dwav=FILE (16 kHz mono 16-bit WAV) it
 * records that sound, fed to AudioRecord, on the record screen in -Dlang=en|cn (default cn), saves it under -Dname
 * and prints where the recording went (the card is target/sdcard) and the text that came back. No test: surefire
 * runs it only when named.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the card (mounted, with what the record screen asks for allowed, by AppTest) is target/sdcard, kept from run to run
        File card = new File("target/sdcard").getAbsoluteFile();
        card.mkdirs();
        // Recordings the app writes to external storage land here, so they outlast the run.
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        // Moves the main looper's clock a second on, so work the splash screen posted with a delay
        // runs and starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity record = open(shadowOf(splash).getNextStartedActivity());
        String wav = System.getProperty("wav", "");
        if (wav.isEmpty()) {
            return;
        }
        boolean english = "en".equals(System.getProperty("lang"));
        String name = System.getProperty("name", new File(wav).getName().replace(".wav", ""));
        byte[] file = Files.readAllBytes(new File(wav).toPath());
        // Drops the 44-byte header of a plain PCM WAV; one second of 16 kHz mono 16-bit sound is
        // 32000 bytes after it.
        final byte[] pcm = Arrays.copyOfRange(file, 44, file.length);
        final int[] fed = feedMicrophone(pcm);
        if (english) {
            // 32000 zero bytes are one second of silence at 16 kHz mono 16-bit.
            SphinxTranscriber.transcribe(new byte[32000]); // loads the English model before the clock runs
            // Only taken for English: this button switches the record screen's language.
            tap(record, R.id.change_language_cn);
        }
        tap(record, R.id.starRecord);
        // the engine's words come while the sound plays, its last ones at the pause after it: wait till they stand
        TextView text = record.findViewById(R.id.contentTxt);
        String last = "";
        long changed = System.currentTimeMillis(), end = changed + 60000;
        // Stops after 60 s at most; otherwise keeps waiting while sound is still unread, while
        // English has shown nothing yet, for 3 s after the text last changed, and while coloured
        // (not yet final) spans remain. && binds tighter than ||.
        while (System.currentTimeMillis() < end && (fed[0] < pcm.length || english && last.isEmpty()
                || System.currentTimeMillis() < changed + 3000
                || ((Spanned) text.getText()).getSpans(0, text.length(), ForegroundColorSpan.class).length > 0)) {
            if (!text.getText().toString().equals(last)) {
                last = text.getText().toString();
                changed = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Real time for the engine's threads to produce and post more words.
            Thread.sleep(50);
        }
        show(record);
        // Read before saving so the stored row can be matched by its file id afterwards.
        String fileId = RecordController.getInstance(new WeakReference<>(record)).getRecordInfo().getFileId();
        tap(record, R.id.saveAudio);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.renameEt)).setText(name);
        show("dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        waitFor(() -> Recorder.getInstance(app).isIdle());
        AudioFile saved = null;
        // If several rows match, the last one wins.
        for (AudioFile audio : RecordInfoAdapter.getInstance(app).queryAll()) {
            if (audio.getFileId().equals(fileId)) {
                saved = audio;
            }
        }
        System.out.println("[start] saved \"" + saved.getRemarkName() + "\", " + saved.getDuration() + " ms, "
                + (english ? "English" : "Chinese") + ": " + saved.getFileName() + " (and its .wav)");
        // The transcript sits beside the .lyb under a .txt name: JSON whose datalist items'
        // content pieces are joined with no separator.
        File txt = new File(saved.getFileName().replace(".lyb", ".txt"));
        StringBuilder words = new StringBuilder();
        if (txt.exists()) {
            JSONArray list = new JSONObject(new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("datalist");
            for (int i = 0; i < list.length(); i++) {
                words.append(list.getJSONObject(i).getString("content"));
            }
        }
        System.out.println("[start] text: " + (txt.exists() ? txt + ": " + words : "(no words came back)"));
        // Opens whatever screen the record screen started after the save.
        open(shadowOf(record).getNextStartedActivity());
    }

    /**
     * Builds the intent's component class through create, start and resume, waits, then prints the
     * screen.
     */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Real time first, then an idle, so results posted from those threads reach the screen
        // before it is printed.
        Thread.sleep(500); // what a screen loads on its own threads
        shadowOf(Looper.getMainLooper()).idle();
        show(activity);
        return activity;
    }

    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        System.out.println("[start] tap " + activity.getResources().getResourceEntryName(id) + " ["
                + (view instanceof TextView ? ((TextView) view).getText() : "") + "]");
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity activity) {
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    /** Prints the screen's visible texts, and the ids of its visible images. */
    private static void show(String screen, View root) {
        StringBuilder shown = new StringBuilder();
        collect(root, shown);
        System.out.println("[start] screen " + screen + ":" + shown);
    }

    /**
     * Depth first; an invisible view hides its whole subtree.
     */
    private static void collect(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out; images without an id (NO_ID is -1) are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(" [").append(((TextView) view).getText()).append("]");
        } else if (view instanceof android.widget.ImageView && view.getId() > 0) {
            shown.append(" <").append(view.getResources().getResourceEntryName(view.getId())).append(">");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
