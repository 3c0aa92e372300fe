/*
 * Base for the Robolectric screen tests. A class-wide stub server is started and trusted once.
 * Before each test, the app's stored host is pointed at that server, the package is signed,
 * storage is mounted and the recording and storage permissions are granted. After each test, the
 * host and the account are cleared. Two shadows make sleeping and audio writes take real wall
 * time, so the engines' background threads and the main looper stay in step. The helpers drive the
 * app's own request path and record screen, and they all block in waitFor, which pumps the main
 * looper while answers arrive on other threads.
 */
package com.evdarex.firstlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.api.ApiRequester;
import com.evdarex.firstlite.bl.record.Recorder;
import com.evdarex.firstlite.bl.record.view.RecordActivity;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.data.bean.LoginResult;
import com.evdarex.firstlite.data.bean.UploadProgress;
import com.evdarex.firstlite.download.ServerHost;
import com.evdarex.firstlite.dto.LoginRequest;
import com.evdarex.firstlite.net.callback.TaskListener;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;
import speech.SphinxTranscriber;

/**
 * What every test of the screens stands on: the server stand-in on 127.0.0.1, trusted, with the app's host setting pointed
 * at it, and the app's package signed as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.WaitingSystemClock.class, AppTest.PacedAudioTrack.class})
public abstract class AppTest {
    // Shared by every test of a subclass: started on any free port before the first test, stopped
    // after the last, and its port is read again before each test.
    protected static StubServer server;

    /**
     * SystemClock.sleep waits, as on a device. Robolectric's paused clock only jumps ahead, so the speech engine's
     * 100 ms result poll (and a poll left from an earlier test) would spin the app's clock hours ahead: past the
     * audio, its 5 s no-speech stop and the record screen's 500 ms check that pauses a recording no sound reached yet.
     */
    @Implements(SystemClock.class)
    public static class WaitingSystemClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // Blocks the calling thread for real and then advances the paused clock by the same
            // amount, so wall time and SystemClock uptime move together.
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // Keeps the interrupt as the thread's flag, so a caller's loop can still see it;
                // the paused clock below still advances by the full amount.
                Thread.currentThread().interrupt();
            }
            ShadowPausedSystemClock.sleep(millis);
        }
    }

    /**
     * AudioTrack takes its sound at the pace it plays, as on a device. Robolectric's takes it at once, so a player
     * thread ran through a recording in the moment between the play button's start and its is-playing check.
     */
    @Implements(AudioTrack.class)
    public static class PacedAudioTrack extends ShadowAudioTrack {
        /**
         * The shadowed AudioTrack, read for its channel count and sample rate when pacing each
         * write.
         */
        @RealObject
        private AudioTrack track;

        @Implementation
        protected int native_write_byte(byte[] audioData, int offsetInBytes, int sizeInBytes, int format,
                boolean isBlocking) {
            try {
                // The divisor assumes two bytes per sample per channel. For example, a 3200-byte
                // write at 16 kHz mono sleeps 3200*1000/(2*1*16000) = 100 ms, and a 0-byte write
                // does not sleep at all.
                Thread.sleep(sizeInBytes * 1000L / (2L * track.getChannelCount() * track.getSampleRate()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The base shadow still takes the bytes at once, so the sleep above alone sets the
            // pace.
            return super.native_write_byte(audioData, offsetInBytes, sizeInBytes, format, isBlocking);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; pointAppAtServer reads the one it got through
        // port().
        server = StubServer.start(0);
        // Done once per class, before any test sends a request to the server.
        StubServer.trustInThisJvm();
    }

    @AfterClass
    public static void stopServer() {
        // Runs after the class's last test; the next test class starts its own server in
        // startServer.
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        // a device's package is signed; AppConfig reads the signature into each request's base
        Context app = RuntimeEnvironment.getApplication();
        // The signature is set on the package info Robolectric holds for the app, so later reads
        // of the package's signatures find one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("c0ffee")};
        // Stored before any screen or request is made, so every request goes to the stub server's
        // loopback port; unsetHost empties it after the test.
        SettingStoreHolder.getSettings().putString(ServerHost.KEY, "127.0.0.1:" + server.port());
    }

    /** A device with its card mounted, whose user allows what the screens ask for. */
    @Before
    public void mountCardAndGrant() {
        // Set before every test, so each one starts with storage mounted whatever an earlier test
        // changed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted before any screen is built, so the screens' permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void unsetHost() {
        // Clears the host and the saved account, so the next test starts signed out and without
        // this class's server port.
        SettingStoreHolder.getSettings().putString(ServerHost.KEY, "");
        AccountManager.getInstance().clear();
    }

    /** Runs the main looper until the condition holds (answers come on the engines' threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 30 s wall-clock limit, checked only while the condition is still false; past it, the
        // test fails with "timed out".
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the main looper's due tasks, so callbacks posted from engine threads are
            // delivered and can change the condition.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the other threads time between rounds instead of spinning.
            Thread.sleep(10);
        }
        // One more idle after success, so work posted alongside the satisfying answer (such as
        // view updates) has also run before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one request through the app's ApiRequester and waits for its parsed answer. */
    protected static TaskResult request(int code, String param) throws Exception {
        // Set by the listener on whichever thread answers; the wait ends at the first non-null
        // answer.
        final AtomicReference<TaskResult> answer = new AtomicReference<TaskResult>();
        ApiRequester.request(code, param, new TaskListener() {
            @Override
            public void onResult(int status, TaskResult result, int requestCode) {
                answer.set(result);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A listener called with a null result never ends the wait, so that case ends in
                // the 30 s timeout.
                return answer.get() != null;
            }
        });
        return answer.get();
    }

    /**
     * Uploads the file through the app's request path (2006, in blocks), as the transcription screens do, and gives
     * the upload's last answer: the progress that reached the file's end, or a failure.
     */
    protected static TaskResult upload(File file, String name, String uuid) throws Exception {
        // The length read before sending; an UploadProgress must reach this size to count as the
        // upload's end.
        final long size = file.length();
        final AtomicReference<TaskResult> last = new AtomicReference<TaskResult>();
        ApiRequester.request(2006, new JSONObject().put("audioName", name).put("audioPath", file.getPath())
                .put("audiouuid", uuid).toString(), new TaskListener() {
            @Override
            public void onResult(int status, TaskResult result, int requestCode) {
                // Progress below the file's size is dropped, while any other result or progress at
                // or past the end is kept. For a 10000-byte file, progress 4096 is ignored and
                // 10000 ends the wait.
                if (!(result instanceof UploadProgress) || ((UploadProgress) result).getUploadedSize() >= size) {
                    last.set(result);
                }
            }
        });
        waitFor(() -> last.get() != null);
        return last.get();
    }

    /** A test resource's bytes, e.g. a WAV ("speech/the_weather_is_nice_today.wav"). */
    public static byte[] resource(String name) throws Exception {
        // Read from the test classpath; a name that is not there gives a null stream, and
        // readAllBytes then throws a NullPointerException.
        try (InputStream in = AppTest.class.getClassLoader().getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    /** The 16 kHz mono 16-bit PCM of a WAV resource, without its 44-byte header. */
    public static byte[] pcm(String wavResource) throws Exception {
        byte[] wav = resource(wavResource);
        // Drops exactly the first 44 bytes without checking them, so the format in the comment
        // above is the caller's promise.
        return Arrays.copyOfRange(wav, 44, wav.length);
    }

    /** The screen's view's text. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first TextView under the view (with the given text, if one is given), or null. */
    protected static TextView findText(View view, String... text) {
        // With no text given, any TextView matches; with text, only text[0] is compared and
        // further arguments are ignored. The view itself is tested before its children.
        if (view instanceof TextView && (text.length == 0 || text[0].equals(((TextView) view).getText().toString()))) {
            return (TextView) view;
        }
        // Depth-first in child order; the instanceof test in the condition ends the loop at once
        // for a view that is not a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device is on Wi-Fi. */
    protected static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the ConnectivityManager report a connected Wi-Fi network as the active one, for
        // app code that checks the network before sending.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Logs in by SMS code through the app's request path, as the login screen does, and keeps the session in
     * AccountManager; the phone's account is made on first login. Screens behind the login gate start here.
     */
    protected static LoginResult signIn(String phone) throws Exception {
        // Asks the server to send an SMS code for the phone, so that server.smsCode can give it
        // back for the login below.
        request(1003, "{\"userName\":\"" + phone + "\",\"flowNo\":\"2\"}");
        LoginRequest login = new LoginRequest();
        login.setType("1");
        login.setUserName(phone);
        login.setVerifyCode(server.smsCode(phone));
        login.setLoginFrom("1");
        LoginResult result = (LoginResult) request(1001, login.toJson());
        // Any other return code fails the test before a session is saved.
        assertEquals("000000", result.getRetCode());
        // Saves the user id, session id and nickname, so screens behind the login gate see a
        // signed-in account; unsetHost clears it after the test.
        AccountManager.getInstance().saveAccount(String.valueOf(result.getUserInfoEntity().getUserId()),
                result.getSessionid(), result.getUserInfoEntity().getNickname());
        return result;
    }

    /**
     * From now on the microphone (AudioRecord) hears this 16 kHz mono 16-bit PCM, then silence; [0] of the answer
     * counts the PCM's bytes read so far.
     */
    protected static int[] feedMicrophone(final byte[] pcm) {
        // A one-element array, so the anonymous source can count bytes and the caller can read the
        // count.
        final int[] fed = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                // Copies what is left, capped at the read size, and zero-fills the rest. With 1000
                // bytes left and a 4096-byte read, 1000 bytes are copied and 3096 are zeroed; once
                // the PCM is used up, n is 0.
                int n = Math.max(0, Math.min(size, pcm.length - fed[0]));
                System.arraycopy(pcm, fed[0], data, offset, n);
                Arrays.fill(data, offset + n, offset + size, (byte) 0);
                fed[0] += n;
                // Always reports the full size as read, so the recorder never sees an end of
                // input, only silence after the PCM.
                return size;
            }
        });
        return fed;
    }

    /**
     * Makes a recording through the record screen as a user does: the language chosen (English: the
     * change_language_cn button), the WAV resource (16 kHz mono 16-bit, e.g. "speech/the_weather_is_nice_today.wav")
     * fed to the microphone and then silence, start, and once the screen shows, as final results, the words Sphinx
     * hears in the WAV (English), save under the name. Returns the stored audio_info row (its file name is the .lyb's
     * path) after the recorder has closed the file.
     */
    protected static AudioFile recordWithApp(String wavResource, boolean english, String name) throws Exception {
        final byte[] pcm = pcm(wavResource);
        // warms Sphinx (MscRecognizer gives up 15 s after stop) and tells which words to wait for
        final String words = english ? SphinxTranscriber.transcribe(pcm) : "";
        // Installed before the screen is built, so the recorder's first read already gets the
        // start of the WAV.
        final int[] fed = feedMicrophone(pcm);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // When not English, words is empty, so the wait needs the screen to show no text at all
        // once all the PCM has been read.
        if (english) {
            activity.findViewById(R.id.change_language_cn).performClick();
        }
        activity.findViewById(R.id.starRecord).performClick();
        final TextView text = activity.findViewById(R.id.contentTxt);
        // Sphinx keeps pace with the sound on a free machine; on a busy one its last words may take two waits
        for (int round = 1; ; round++) {
            try {
                waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        // Done when all the PCM has been read, the text with runs of spaces
                        // collapsed equals Sphinx's words, and no ForegroundColorSpan is left,
                        // which is what counts as final here.
                        return fed[0] == pcm.length && text.getText().toString().trim().replaceAll(" +", " ").equals(words)
                                && ((Spanned) text.getText()).getSpans(0, text.length(), ForegroundColorSpan.class).length == 0;
                    }
                });
                break;
            } catch (AssertionError e) {
                // The first 30 s timeout is swallowed and the same wait runs again; the second
                // failure reports both texts so the mismatch is visible.
                if (round == 2) {
                    throw new AssertionError("the screen shows \"" + text.getText() + "\", Sphinx hears \"" + words + "\"", e);
                }
            }
        }
        save(activity, name);
        // Takes the first row with that remark and type 1; if there is no such row, get(0) throws.
        return RecordInfoAdapter.getInstance(RuntimeEnvironment.getApplication()).queryByRemarkAndType(name, 1).get(0);
    }

    /** Stops and saves the recording on the record screen (under the name, unless it is null), once the file is closed. */
    protected static void save(RecordActivity activity, String name) throws Exception {
        activity.findViewById(R.id.saveAudio).performClick();
        // A null name leaves the rename field as the dialog filled it.
        if (name != null) {
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.renameEt)).setText(name);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        // Returns only once the Recorder singleton is idle, so callers read the stored file after
        // the recorder has finished with it.
        waitFor(() -> Recorder.getInstance(RuntimeEnvironment.getApplication()).isIdle());
    }
}
