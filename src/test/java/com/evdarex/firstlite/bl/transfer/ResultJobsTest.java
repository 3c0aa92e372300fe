/*
 * Drives the transcription result screens end to end against the test server. One order is
 * uploaded, ordered, paid and processed, then opened through the intent extra the order screens
 * use. The tests share that order through a static cache and sign in again before each use.
 * Helpers wrap the common waits: openResult blocks until the transcript is on screen, playPlain
 * opens the older result screen and plays for 1.5 s, and download sends a 2008 or 2009 request and
 * waits for its callback. Playback runs on Robolectric's shadow media player, so each test that
 * plays registers the downloaded file's duration first.
 */
package com.evdarex.firstlite.bl.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarex.firstlite.AppTest;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.api.ApiRequester;
import com.evdarex.firstlite.bl.share.view.ShareActivity;
import com.evdarex.firstlite.bl.transfer.view.TransferResultActivity;
import com.evdarex.firstlite.bl.transfer.view.TransferResultExActivity;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.FileSizeResponse;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.TranscriptResult;
import com.evdarex.firstlite.data.bean.UploadProgress;
import com.evdarex.firstlite.net.callback.TaskListener;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.storage.PathUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** A result: open, play, edit, save and share it. */
public class ResultJobsTest extends AppTest {
    /**
     * Every order made in this class belongs to this account, and the plain-screen test signs back
     * into it after signing out.
     */
    private static final String PHONE = "13800000016";
    /**
     * Filled by order() on first use and kept while the class is loaded, so the upload and
     * processing run once; the plain-screen test makes its own order instead.
     */
    private static OrderDetail order;

    @Before
    public void wifi() {
        // on Wi-Fi the result screen downloads at once (on a mobile network it asks first)
        onWifi();
    }

    /**
     * An English order over the WAV, made through the app's request path (2006 upload, 2007, 3006), paid by the
     * provider's notice and transcribed: its 2002 detail, as the order screens hand it to the result screen.
     */
    private static OrderDetail processedOrder() throws Exception {
        signIn(PHONE);
        File wav = File.createTempFile("order", ".wav");
        Files.write(wav.toPath(), resource("speech/the_weather_is_nice_today.wav"));
        // The nanoTime suffix gives each upload its own id, so an order made here never picks up a
        // file uploaded by an earlier call on the same server.
        String uuid = "u" + System.nanoTime();
        // Anything other than upload progress means the file did not reach the server, and the
        // 2007 order below would name an unknown file.
        assertTrue(upload(wav, "talk.wav", uuid) instanceof UploadProgress);
        OrderDetail order = (OrderDetail) request(2007, "{\"orderType\":\"1\",\"language\":\"2\",\"orderName\":\"talk\","
                + "\"audioName\":\"talk.wav\",\"outputType\":\"1\",\"needSms\":\"0\",\"professionalField\":\"\","
                + "\"keywords\":\"\",\"files\":[{\"file\":\"" + uuid + "\",\"hotWords\":\"\"}]}");
        String orderId = order.getOrderid();
        request(3006, "{\"orderId\":\"" + orderId + "\",\"name\":\"talk\",\"channel\":\"3\"}");
        assertTrue(server.confirmPayment(orderId));
        // Waits up to 60000 ms, one minute, for processing; the 2002 detail is read only after it,
        // so it describes a processed order.
        assertTrue(server.awaitProcessing(60000));
        return (OrderDetail) request(2002, "{\"orderId\":\"" + orderId + "\"}");
    }

    /** The class's one processed order (the server outlives each test; the device doesn't), signed in. */
    private static OrderDetail order() throws Exception {
        if (order == null) {
            order = processedOrder();
        } else {
            signIn(PHONE);
        }
        return order;
    }

    /** Opens the order's result screen as the order screens do, and waits for the transcript on it. */
    private static ActivityController<TransferResultExActivity> openResult(OrderDetail order) throws Exception {
        // The detail travels under the "orderDetail" key, and setup takes the activity through
        // create, start and resume so its download and fetch begin.
        Intent intent = new Intent().putExtra("orderDetail", order);
        ActivityController<TransferResultExActivity> controller =
                Robolectric.buildActivity(TransferResultExActivity.class, intent).setup();
        final TextView content = controller.get().findViewById(R.id.contentTxt);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // "weather" is in the recorded sentence, so its appearance means the transcript
                // has been fetched and put into the view the callers read.
                return content.getText().toString().contains("weather");
            }
        });
        return controller;
    }

    @Test
    public void resultExportedAsTextReachesShareScreenAndIsSavedLocally() throws Exception {
        TransferResultExActivity screen = openResult(order()).get();
        // The text is captured before export so the saved file can be compared against exactly
        // what the screen showed.
        String shown = ((TextView) screen.findViewById(R.id.contentTxt)).getText().toString();
        screen.findViewById(R.id.exportTxt).performClick();
        // The export click's started intent is taken here, and building ShareActivity from it
        // keeps the extras the result screen put there.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_local).getVisibility());
        share.findViewById(R.id.share_local).performClick();
        // The saved copy is named after the audio name given at upload, "talk.wav", plus ".txt",
        // under the share root directory.
        File copy = new File(PathUtils.getShareRootDir() + "talk.wav.txt");
        assertEquals(shown, new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void resultOpensPlaysIsEditedAndReopensWithTheEdit() throws Exception {
        final OrderDetail order = order();
        assertEquals("4", order.getOrderstatus());
        final String audioId = order.getAudioInfos().get(0).getAudioid();
        // The result screen keeps the downloaded audio under the audio id with a .wav extension,
        // and this is the path the player is expected to open.
        final File audio = new File(PathUtils.getAudioDir() + audioId + ".wav");
        // Gives that path a 2780 ms duration in the shadow player, which the play-time label shows
        // as 00:02; the shadow player only plays sources given info this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(2780, 0));

        ActivityController<TransferResultExActivity> first = openResult(order);
        final TransferResultExActivity screen = first.get();
        final TextView content = screen.findViewById(R.id.contentTxt);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wave area turning visible is taken as the sign that the downloads are done,
                // so the file length can be compared next.
                return screen.findViewById(R.id.waveLL).getVisibility() == View.VISIBLE;
            }
        });
        // Comparing against the server's 2012 size checks that the download is whole, not just
        // present.
        assertEquals(((FileSizeResponse) request(2012, "{\"audioId\":\"" + audioId + "\"}")).getFileSize(), audio.length());

        // play: the downloaded file is what the player plays, and the time moves on
        screen.findViewById(R.id.topPlay).performClick();
        // 1500 ms of main-looper time puts playback at 1.5 s of 2.78 s, which the label shows as
        // 00:01/00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // (a thread of an earlier test sleeping on the shared clock may move it on a little more)
        String time = ((TextView) screen.findViewById(R.id.playTime)).getText().toString();
        assertTrue(time, time.matches("00:0[12]/00:02"));

        // tap the sentence, change a word, done
        String sentence = content.getText().toString().trim();
        // An ACTION_UP at (2, 2) lands at the top left of the text, on the only sentence, and
        // opens the edit box filled with it.
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
        EditText edit = screen.findViewById(R.id.editTxt);
        assertEquals(sentence, edit.getText().toString());
        edit.setText("the weather is lovely today");
        // The done action commits the edit, and the 200 ms idle lets the screen post the change
        // back into the text view.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("the weather is lovely today", content.getText().toString().trim());
        // Destroying the first screen before reopening makes the second one load the result afresh
        // instead of reusing the first one's state.
        first.pause().stop().destroy();

        final TransferResultExActivity again = openResult(order).get();
        final TextView shown = again.findViewById(R.id.contentTxt);
        // Polls the server's 2003 result until it holds "lovely", so the reopened screen is
        // checked only once the edit has been saved on the server.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((TranscriptResult) request(2003, "{\"audioId\":\"" + audioId + "\",\"type\":\"1\"}")).getResult()
                        .contains("lovely");
            }
        });
        assertEquals("the weather is lovely today", shown.getText().toString().trim());
    }

    /** A copy saved on the server (another device's edit) after the local one replaces it when the result reopens. */
    @Test
    public void newerServerCopyReplacesTheLocalOne() throws Exception {
        String audioId = order().getAudioInfos().get(0).getAudioid();
        // Opening and closing the result once leaves a local copy on the device before the server
        // copy is changed.
        openResult(order).pause().stop().destroy();
        // One sentence from 0 to 2.78 s with speaker 0, the shape the result is read in; "fine"
        // differs from both the original and the edited text.
        JSONObject edited = new JSONObject().put("datalist", new JSONArray().put(new JSONObject()
                .put("content", "the weather is fine today").put("startTime", 0).put("endTime", 2.78).put("si", 0)));
        // Saved through 2010 with type "1", the same type the 2003 poll reads, after the local
        // copy was made.
        request(2010, new JSONObject().put("audioId", audioId).put("type", "1").put("result", edited.toString()).toString());
        final TextView shown = openResult(order).get().findViewById(R.id.contentTxt);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown.getText().toString().contains("fine");
            }
        });
        assertEquals("the weather is fine today", shown.getText().toString().trim());
    }

    /**
     * The plain result screen plays the downloaded audio before any result is there (signed out, the fetch is refused),
     * and then, with a result of two speakers, highlights the sentence heard in the second paragraph.
     */
    @Test
    public void plainResultScreenPlaysAndHighlightsTheSentenceHeard() throws Exception {
        // A fresh order, not the cached one, so the result saved here does not change what the
        // other tests read.
        OrderDetail mine = processedOrder();
        String audioId = mine.getAudioInfos().get(0).getAudioid();
        // Speaker 0 and then speaker 1 make two paragraphs, and the second one covers 1 s to 2.78
        // s.
        request(2010, new JSONObject().put("audioId", audioId).put("type", "1").put("result", new JSONObject().put("datalist",
                new JSONArray().put(new JSONObject().put("content", "the weather ").put("startTime", 0).put("endTime", 1).put("si", 0))
                        .put(new JSONObject().put("content", "is nice today").put("startTime", 1).put("endTime", 2.78).put("si", 1)))
                .toString()).toString());
        File audioDir = new File(PathUtils.getAudioDir()), waveDir = new File(PathUtils.getWaveDir());
        audioDir.mkdirs();
        waveDir.mkdirs();
        // The audio (2008) and wave (2009) files are fetched ahead of time into the app's audio
        // and wave directories, so the screen can play while no result has been fetched.
        download(2008, audioId, audioDir, -1);
        download(2009, audioId, waveDir, -1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PathUtils.getAudioDir() + audioId + ".wav"),
                new ShadowMediaPlayer.MediaInfo(2780, 0));
        // Signed out, the result fetch is refused and the text stays empty; playPlain's wait on ""
        // passes at once, since every string contains "".
        AccountManager.getInstance().clear();
        assertEquals("", playPlain(mine, "").toString());

        signIn(PHONE);
        // At 1.5 s playback is inside the second sentence (1 s to 2.78 s), so that is the span the
        // screen colours.
        Spanned shown = (Spanned) playPlain(mine, "nice");
        ForegroundColorSpan heard = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        assertEquals("is nice today", shown.subSequence(shown.getSpanStart(heard), shown.getSpanEnd(heard)).toString());
    }

    /** Opens TransferResultActivity, waits for the text to hold the word, plays 1.5 s and gives the text shown. */
    private static CharSequence playPlain(OrderDetail order, final String word) throws Exception {
        TransferResultActivity screen = Robolectric.buildActivity(TransferResultActivity.class,
                new Intent().putExtra("orderDetail", order)).setup().get();
        final TextView content = screen.findViewById(R.id.contentTxt);
        waitFor(() -> content.getText().toString().contains(word));
        screen.findViewById(R.id.topPlay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The live text is returned, so a span set while playing is still there for the caller to
        // read.
        return content.getText();
    }

    /** 2008 and 2009 resume a partial file with a Range request; the joined file is the server's file. */
    @Test
    public void resumedDownloadsEqualTheServersFiles() throws Exception {
        String audioId = order().getAudioInfos().get(0).getAudioid();
        // Both request types share the resume path, and each is checked the same way.
        for (int type : new int[]{2008, 2009}) {
            File whole = download(type, audioId, Files.createTempDirectory("whole").toFile(), -1);
            // The part sits in its own directory under the whole file's name, so the resumed
            // download adds to it instead of writing a new file.
            File part = new File(Files.createTempDirectory("part").toFile(), whole.getName());
            byte[] bytes = Files.readAllBytes(whole.toPath());
            // With integer division, a 1001-byte file leaves a 500-byte part, and localFileSize
            // 500 asks the server for the remaining 501 bytes.
            Files.write(part.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
            download(type, audioId, part.getParentFile(), bytes.length / 2);
            assertArrayEquals(bytes, Files.readAllBytes(part.toPath()));
        }
    }

    /** Downloads through ApiRequester as the result screen asks, resuming from localFileSize when it is >= 0. */
    private static File download(int type, String audioId, File dir, long localFileSize) throws Exception {
        final AtomicReference<String> name = new AtomicReference<String>();
        // localFileSize is sent only when it is zero or more, so -1 asks for the whole file.
        ApiRequester.request(type, "{\"audioId\":\"" + audioId + "\",\"downloadPath\":\"" + dir + "\""
                + (localFileSize >= 0 ? ",\"localFileSize\":" + localFileSize : "") + "}", new TaskListener() {
            @Override
            public void onResult(int status, TaskResult result, int requestCode) {
                // Only a retCode of "000000" sets the name; any other response leaves it null and
                // waitFor keeps polling.
                if ("000000".equals(((BaseResponse2) result).getRetCode())) {
                    // The desc carries the name of the file written in dir, and the method returns
                    // that file.
                    name.set(((BaseResponse2) result).getDesc());
                }
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.get() != null;
            }
        });
        return new File(dir, name.get());
    }
}
