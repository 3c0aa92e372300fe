/*
 * Drives the translation screens end to end under Robolectric. A recorded sentence is fed to the
 * microphone and followed through live translation, editing and the full-text view. The editor's
 * length cut is checked for each direction. A text document is uploaded, polled until translated,
 * previewed, shared and recreated, and a document that is too long is refused. Shared helpers
 * write a document file and build its AudioFile entry, open the upload screen and wait until it
 * closes or shows a dialog, and wait until the status screen's preview shows a text. Waiting
 * relies on waitFor polls, and idling the main looper lets the screens' delayed posts run.
 */
package com.evdarex.firstlite.bl.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdarex.firstlite.AppTest;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.bl.transfer.view.TransferDocStatuActivity;
import com.evdarex.firstlite.bl.translate.view.TranslateActivity;
import com.evdarex.firstlite.bl.translate.view.TranslateAllResultActivity;
import com.evdarex.firstlite.bl.translate.view.TranslateSentenceActivity;
import com.evdarex.firstlite.bl.translate.view.TranslateUploadActivity;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.data.bean.TranslateDocument;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.common.SDCardHelper2;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import speech.SphinxTranscriber;

/** Live translation and document translation. */
public class TranslateJobsTest extends AppTest {

    @Test
    public void englishSentenceIsShownWithTheServersTranslation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same PCM both warms up the transcriber and feeds the microphone, so the recognizer
        // hears exactly the audio the assertions expect.
        final byte[] pcm = pcm("speech/please_call_me_tomorrow_morning.wav");
        SphinxTranscriber.transcribe(pcm); // loads the recognizer before the timed session
        feedMicrophone(pcm);
        // Signing in comes before the screen is built, so the screen is created with a user
        // already signed in.
        signIn("13800000018");

        // setup() runs create, start and resume, so the screen's views can be found and clicked
        // right away.
        TranslateActivity screen = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        screen.findViewById(R.id.img_selected).performClick();
        // The language chooser opens as a popup window, and the application's shadow hands back
        // the most recent one.
        PopupWindow languages = shadowOf(app).getLatestPopupWindow();
        languages.getContentView().findViewById(R.id.layout_selected_title2).performClick(); // English to Chinese
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the popup reports the choice after a delay
        Thread.sleep(500); // the screen drops a tap within 500 ms (wall clock) of the one before
        // Confirms that the popup's choice reached the screen before recording starts.
        assertEquals(screen.getString(R.string.translg_en), ((TextView) screen.findViewById(R.id.tv_language_from)).getText());
        final TextView spoken = screen.findViewById(R.id.contentTxt);
        final TextView translated = screen.findViewById(R.id.contentTxt_transfer);
        // Recording starts here and both views fill asynchronously, so the test polls until they
        // change instead of asserting at once.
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
        // The editor is built from that same intent, so it opens on the extras the screen passed.
        TranslateSentenceActivity editor = Robolectric.buildActivity(TranslateSentenceActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.editTxt)).setText("please call me tomorrow evening");
        editor.findViewById(R.id.btn_apply).performClick();
        // Apply finishes the editor and sets its result, which is then delivered to the screen by
        // hand because separately built activities don't exchange results on their own.
        assertTrue(editor.isFinishing());
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return translated.getText().toString().contains("evening");
            }
        });

        // both texts in full
        Thread.sleep(500);
        // Tapping the translation starts the full-result screen with a plain start, not for a
        // result.
        translated.performClick();
        TranslateAllResultActivity all = Robolectric.buildActivity(TranslateAllResultActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Both fields hold the edited sentence, so the edit replaced both the spoken text and its
        // translation.
        assertEquals("please call me tomorrow evening", ((TextView) all.findViewById(R.id.trans_input)).getText().toString());
        assertEquals("please call me tomorrow evening", ((TextView) all.findViewById(R.id.trans_content)).getText().toString());
    }

    /** The editor holds a text to the 9003 limit of its direction (as the record screen stores it), cutting it there. */
    @Test
    public void textToTranslateIsCutToTheLimitOfItsDirection() {
        // Giving the two keys different limits (4 and 10) makes the two cuts easy to tell apart.
        SettingStoreHolder.getSettings().put("cnenTranslationMaxChar", 4);
        SettingStoreHolder.getSettings().put("encnTranslationMaxChar", 10);
        // As the assertion shows, mode 1 takes the ten-character limit and mode 0 the
        // four-character one, so "please call me" becomes "please cal" or "plea".
        for (int mode : new int[]{0, 1}) {
            // The starting text is empty, so the cut is applied to what is typed afterwards.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslateSentenceActivity.class)
                    .putExtra("trans_content", "").putExtra("trans_textcount", mode);
            TranslateSentenceActivity editor = Robolectric.buildActivity(TranslateSentenceActivity.class, intent).setup().get();
            TextView text = editor.findViewById(R.id.editTxt);
            // setText passes through the field's cut, so the text read back is already shortened.
            text.setText("please call me");
            assertEquals(mode == 1 ? "please cal" : "plea", text.getText().toString());
        }
    }

    /** A document on the card, listed as the app lists an imported file (its row isn't read by these screens). */
    private static AudioFile document(String name, String text) throws Exception {
        // The file lies in the app directory and is named after the given name plus ".txt". Its
        // parent directories are created first so the write works on an empty app directory.
        File file = new File(PathUtils.getAppDir(), name + ".txt");
        file.getParentFile().mkdirs();
        // The text is written as UTF-8, the same encoding used to read back the shared copy.
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        AudioFile doc = new AudioFile();
        // nanoTime gives each document its own id, so the folder lookups by file id don't find
        // another test's upload.
        doc.setFileId("d" + System.nanoTime());
        // The full path of the file goes into the file-name field.
        doc.setFileName(file.getPath());
        doc.setRemarkName(name);
        doc.setAudioType("txt");
        doc.setFiletype("file");
        return doc;
    }

    /** Opens the upload screen as the document screens start it (for result 1009) and waits until it closes. */
    private static TranslateUploadActivity upload(AudioFile doc) throws Exception {
        // The document travels as the audio_info extra, the same key the status screen uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslateUploadActivity.class);
        intent.putExtra("audio_info", doc);
        final TranslateUploadActivity upload = Robolectric.buildActivity(TranslateUploadActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // it starts half a second after opening
        // The wait ends on either outcome: the screen closing after an upload, or a dialog such as
        // the refusal. This lets both document tests share the helper.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return upload.isFinishing() || ShadowDialog.getLatestDialog() != null;
            }
        });
        // The screen is returned even once it is finishing, so callers can read its result code
        // and result intent.
        return upload;
    }

    @Test
    public void documentIsUploadedTranslatedPreviewedAndShared() throws Exception {
        signIn("13800000019");
        // The Chinese name also becomes the stem of the shared copy's file name checked later.
        AudioFile doc = document("会议纪要", "please translate this short document");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferDocStatuActivity.class);
        intent.putExtra("audio_info", doc);
        // The controller is kept so the screen can be recreated at the end.
        ActivityController<TransferDocStatuActivity> screen = Robolectric.buildActivity(TransferDocStatuActivity.class, intent).setup();
        final TransferDocStatuActivity status = screen.get();

        // back from login (the branch no screen reaches, see the README): not uploaded yet, so to the upload screen
        shadowOf(status).callOnActivityResult(1003, 1007, null);
        // The status screen must have started the upload for a result with request code 1009, and
        // the receiveResult call below answers that request.
        ShadowActivity.IntentForResult started = shadowOf(status).getNextStartedActivityForResult();
        assertEquals(1009, started.requestCode);
        // The upload runs on the document the status screen passed on, not on the local one.
        TranslateUploadActivity upload = upload((AudioFile) started.intent.getSerializableExtra("audio_info"));
        // A finished upload closes with result code 1009 rather than RESULT_OK.
        assertEquals(1009, shadowOf(upload).getResultCode());
        // The uploaded copy sits in a folder keyed by the file id and user id. The part of its
        // name before the first hyphen is the id used in the status request below, and the part
        // after it must be "5".
        final String docId = SDCardHelper2.getFirstFileInDir(doc.getFileId(), AccountManager.getInstance().getUserId())
                .getName().split("-")[0];
        assertEquals("5", SDCardHelper2.getFirstFileInDir(doc.getFileId(), AccountManager.getInstance().getUserId())
                .getName().split("-")[1]);
        waitFor(new Callable<Boolean>() { // the 55004 the upload screen sent
            public Boolean call() throws Exception {
                // Each poll sends a fresh request, so the loop ends once the server reports status
                // "2" for this id.
                return "2".equals(((TranslateDocument) request(55003, docId)).getTranslateStatus());
            }
        });

        // back on the status screen: 55003 says done, and the preview shows the downloaded document
        shadowOf(status).receiveResult(started.intent, 1009, shadowOf(upload).getResultIntent());
        waitForPreview(status, "please translate this short document");
        // The share button only becomes visible once the preview has loaded.
        assertEquals(View.VISIBLE, status.findViewById(R.id.share).getVisibility());

        // share: the translation is downloaded and copied out for the share dialog
        status.findViewById(R.id.share).performClick();
        // The first option in the share dialog copies the translation out to the share directory.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_share1).performClick();
        // The copy's name is the remark name plus "_03.txt", joined to the share directory path by
        // plain concatenation.
        final File copy = new File(PathUtils.getShareDir() + "会议纪要_03.txt");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Idling inside each poll lets the download's posted steps run between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return copy.length() > 0;
            }
        });
        assertEquals("please translate this short document", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));

        // turned: the preview page the system makes again shows the same document
        waitForPreview(screen.recreate().get(), "please translate this short document");
    }

    /** Waits until the status screen's preview shows the text. */
    private static void waitForPreview(final TransferDocStatuActivity status, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // A null result means nothing is shown yet, and the poll goes on.
                TextView shown = findText(status.findViewById(R.id.mSuperFileView));
                return shown != null && shown.getText().toString().equals(text);
            }
        });
    }

    @Test
    public void documentOverTheWordLimitIsRefused() throws Exception {
        signIn("13800000019");
        StringBuilder words = new StringBuilder();
        // The loop runs from 0 through 10000, so the document holds 10001 words, just over 10000.
        for (int i = 0; i <= 10000; i++) {
            words.append("word ");
        }
        AudioFile doc = document("长文档", words.toString());
        TranslateUploadActivity upload = upload(doc);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        // A refused document gets no uploaded copy, so the folder lookup returns null.
        assertNull(SDCardHelper2.getFirstFileInDir(doc.getFileId(), AccountManager.getInstance().getUserId()));
        // The dismiss button is found by its text under the dialog's content view.
        findText(refused.findViewById(android.R.id.content), upload.getString(R.string.ok_iknow)).performClick();
        assertTrue(upload.isFinishing());
        // Dismissing closes the upload screen with RESULT_CANCELED, unlike the 1009 of a finished
        // upload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upload).getResultCode());
    }
}
