/*
 * Exercises the recordings list screen and the screens it leads to: importing wav files, picking
 * one in the file explorer, searching storage, renaming, tabs and list search, playback progress
 * and transcript highlighting, deleting, sharing and the download entry. Each test first puts wav
 * files on emulated external storage or records through recordWithApp. It then builds each screen
 * with Robolectric from the intent the previous screen started, so control passes screen to screen
 * as it would on a device. Two pieces of state are shared: the app's database singleton, emptied
 * before and after every test, and the media info provider set before each one.
 */
package com.evdarex.firstlite.bl.waitaudio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdarex.firstlite.AppTest;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.WebActivity;
import com.evdarex.firstlite.bl.audiodetail.view.AudioDetailActivity;
import com.evdarex.firstlite.bl.record.view.RecordActivity;
import com.evdarex.firstlite.bl.share.view.ShareAppDialog;
import com.evdarex.firstlite.bl.transfer.view.TransferTypeActivity;
import com.evdarex.firstlite.bl.file.view.FileExplorerActivity;
import com.evdarex.firstlite.bl.file.view.FileSearcherActivity;
import com.evdarex.firstlite.bl.file.view.ImportFileActivity;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.dto.FileInfo;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.media.AudioPlayer;
import com.evdarex.firstlite.utils.media.SimpleMediaPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The list of recordings, driven from WaitAudioExActivity as RecordActivity opens it. */
public class RecordingListTest extends AppTest {
    /**
     * Asset paths of test speech; putWav copies WEATHER's bytes whatever name it is given, so
     * every card file in these tests has the same content and length.
     */
    private static final String WEATHER = "speech/the_weather_is_nice_today.wav";
    private static final String CALL = "speech/please_call_me_tomorrow_morning.wav";

    /**
     * Runs before each test, so every media player built in a test reports the length set here.
     */
    @Before
    public void mediaInfo() {
        // no media decoder under the host: the media player is told the test .wav's length
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // MediaInfo takes a duration and a preparation delay: 2780 ms long, prepared at
                // once, which the detail screen shows as 00:00:02 and which a 3000 ms idle plays
                // past.
                return new ShadowMediaPlayer.MediaInfo(2780, 0);
            }
        });
        // Clearing here as well as after each test empties rows left by a run that stopped before
        // its @After.
        clearList();
    }

    /** The app's database stays open across tests in this JVM: each test starts and leaves with an empty list. */
    @After
    public void clearList() {
        // queryAll gives the rows first, then each is deleted by its file id.
        RecordInfoAdapter rows = RecordInfoAdapter.getInstance(RuntimeEnvironment.getApplication());
        for (AudioFile row : rows.queryAll()) {
            rows.deleteByFileId(row.getFileId());
        }
    }

    @Test
    public void importedWavJoinsTheList() throws Exception {
        File wav = putWav("Music/weather.wav");
        ImportFileActivity importer = openImport();
        // every audio file on the card is offered
        clickRow((RecyclerView) importer.findViewById(R.id.care_recycler_view), "weather.wav", R.id.rootLL);
        // countBtn confirms the ticked files; the importer then starts the list screen, carrying
        // import_audio_result.
        importer.findViewById(R.id.countBtn).performClick();

        Intent back = shadowOf(importer).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("import_audio_result", false));
        List<AudioFile> rows = RecordInfoAdapter.getInstance(importer).queryAll();
        assertEquals(1, rows.size());
        // The row keeps the full card path as its file name, while the list shows only the name
        // without its extension.
        assertEquals(wav.getPath(), rows.get(0).getFileName());
        // Tab 1 of the list built from the importer's intent must show this one row.
        assertEquals("[weather]", names(Robolectric.buildActivity(WaitAudioExActivity.class, back).setup().get(), 1, 1).toString());
    }

    @Test
    public void wavChosenInTheExplorerJoinsTheListAndPlays() throws Exception {
        putWav("Music/weather.wav");
        ImportFileActivity importer = openImport();
        // allAudio starts the file explorer for a result, taken below with its request intent.
        importer.findViewById(R.id.allAudio).performClick();
        ShadowActivity.IntentForResult browse = shadowOf(importer).getNextStartedActivityForResult();
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, browse.intent).setup().get();
        RecyclerView files = explorer.findViewById(R.id.care_recycler_view);
        // The Music row is a folder: tapping its itemLL lists its contents, where the wav row then
        // appears.
        clickRow(files, "Music", R.id.itemLL);
        clickRow(files, "weather.wav", R.id.itemLL);
        explorer.findViewById(R.id.transferBtn).performClick();
        assertTrue(explorer.isFinishing());
        // Hands the explorer's result code back to the importer, which then finishes as well.
        shadowOf(importer).receiveResult(browse.intent, shadowOf(explorer).getResultCode(), null);
        assertTrue(importer.isFinishing());

        // The list screen here is started by the explorer itself, not by the importer.
        AudioDetailActivity detail = openDetail(Robolectric.buildActivity(WaitAudioExActivity.class,
                shadowOf(explorer).getNextStartedActivity()).setup().get());
        // 2780 ms truncates to whole seconds, giving 00:00:02.
        assertEquals("00:00:02", text(detail, R.id.playDuration));
        detail.findViewById(R.id.btn_play).performClick();
        // Advancing 3000 ms passes the 2780 ms end, so progress reaches 100 and the play button is
        // no longer selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(100, ((SeekBar) detail.findViewById(R.id.play_progresss)).getProgress());
        assertFalse(detail.findViewById(R.id.btn_play).isSelected());
    }

    @Test
    public void aPlayerGivenNoRangePlaysTheWholeFile() throws Exception {
        File wav = putWav("Music/whole.wav");
        // The third argument is null, and playback must still cover the whole file.
        AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication(), wav.getPath(), null);
        SimpleMediaPlayer simple = new SimpleMediaPlayer(null);
        // Prepared from the descriptor of a stream the test leaves open while the player uses it.
        simple.prepareFromDescriptor(new FileInputStream(wav).getFD());
        player.start();
        simple.start();
        // After 1000 ms of a 2780 ms file both players must still be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(player.isPlaying());
        assertTrue(simple.isPlaying());
        player.release();
        simple.release();
    }

    @Test
    public void storageSearchFindsAFileByNameForTranscription() throws Exception {
        putWav("Music/weather.wav");
        putWav("Music/meeting.wav");
        // The explorer's intent is read from the application shadow, which records activities
        // started from any screen.
        openImport().findViewById(R.id.allAudio).performClick();
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // shareLL on the explorer starts the storage searcher.
        explorer.findViewById(R.id.shareLL).performClick();
        FileSearcherActivity searcher = Robolectric.buildActivity(FileSearcherActivity.class,
                shadowOf(explorer).getNextStartedActivity()).setup().get();
        TextView keyword = searcher.findViewById(R.id.searchExt);
        // the user types into the box (the host reports no focused view unless told)
        shadowOf(searcher).setCurrentFocus(keyword);
        // "meet" matches meeting.wav and not weather.wav, so after the search exactly one row is
        // shown.
        keyword.setText("meet");
        searcher.findViewById(R.id.searchBtn).performClick();
        RecyclerView found = searcher.findViewById(R.id.care_recycler_view);
        clickRow(found, "meeting.wav", R.id.itemLL);
        assertEquals(1, found.getChildCount());
        // transferBtn hands the chosen file as a FileInfo extra to TransferTypeActivity.
        searcher.findViewById(R.id.transferBtn).performClick();

        Intent transfer = shadowOf(searcher).getNextStartedActivity();
        assertEquals(TransferTypeActivity.class.getName(), transfer.getComponent().getClassName());
        assertTrue(((FileInfo) transfer.getSerializableExtra("file_info")).getFilePath().endsWith("/Music/meeting.wav"));
    }

    @Test
    public void renameOnTheDetailScreenRefusesANameInUse() throws Exception {
        putWav("Music/a.wav");
        putWav("Music/b.wav");
        ImportFileActivity importer = openImport();
        clickRow((RecyclerView) importer.findViewById(R.id.care_recycler_view), "b.wav", R.id.rootLL);
        // After b.wav is ticked, checkedLL inside selectCountLL is tapped too; the test then takes
        // either a or b as the opened row's name, so both rows exist.
        importer.findViewById(R.id.selectCountLL).findViewById(R.id.checkedLL).performClick();
        importer.findViewById(R.id.countBtn).performClick();
        AudioDetailActivity detail = openDetail(Robolectric.buildActivity(WaitAudioExActivity.class,
                shadowOf(importer).getNextStartedActivity()).setup().get());
        String own = text(detail, R.id.titleCenter);
        // The other imported row's name, already in use.
        String other = own.equals("a") ? "b" : "a";

        detail.findViewById(R.id.editNameLL).performClick();
        ((TextView) detail.findViewById(R.id.renameEt)).setText(other);
        detail.findViewById(R.id.saveName).performClick();
        // A name in use keeps the rename panel visible and leaves the title unchanged.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.renameLL).getVisibility());
        assertEquals(own, text(detail, R.id.titleCenter));

        ((TextView) detail.findViewById(R.id.renameEt)).setText("访谈");
        detail.findViewById(R.id.saveName).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.renameLL).getVisibility());
        assertEquals("访谈", text(detail, R.id.titleCenter));
        // Type 1 rows: exactly one carries the new name, and the other row still keeps its own
        // name.
        assertEquals(1, RecordInfoAdapter.getInstance(detail).queryByRemarkAndType("访谈", 1).size());
        assertEquals(1, RecordInfoAdapter.getInstance(detail).queryByRemarkAndType(other, 1).size());
    }

    @Test
    public void recordingsShowInTheirTabsAndSearchFindsOne() throws Exception {
        // recordWithApp takes a speech asset, a flag and a name; the transcript test passes true,
        // these pass false.
        recordWithApp(WEATHER, false, "周一例会");
        recordWithApp(CALL, false, "客户电话");
        WaitAudioExActivity list = listAfterSaving();
        // Tabs 0 and 1 both list the later recording first; tab 2 is empty, which names confirms
        // through its empty-state view.
        assertEquals("[客户电话, 周一例会]", names(list, 0, 2).toString());
        assertEquals("[客户电话, 周一例会]", names(list, 1, 2).toString());
        assertEquals("[]", names(list, 2, 0).toString());

        // The search icon opens the search box; typing filters with no button, so the test waits
        // until one row is shown.
        list.findViewById(R.id.img_search_waitaudio).performClick();
        ((TextView) list.findViewById(R.id.searchExt)).setText("例会");
        final RecyclerView found = list.findViewById(R.id.rv_walist_search);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return found.getChildCount() == 1;
            }
        });
        assertEquals("周一例会", ((TextView) found.getChildAt(0).findViewById(R.id.tv_wa_filename)).getText().toString());
    }

    @Test
    public void playingARecordingReachesItsEndAndShowsItsTranscript() throws Exception {
        // Recorded with the flag true, which this test relies on for the transcript shown on the
        // detail screen.
        recordWithApp(WEATHER, true, "天气");
        final AudioDetailActivity detail = openDetail(listAfterSaving());
        // the words the engine gave while recording, kept beside the recording
        assertTrue(text(detail, R.id.contentTxt).startsWith("the weather is"));

        detail.findViewById(R.id.btn_play).performClick();
        // The play button stays selected for as long as playback runs.
        assertTrue(detail.findViewById(R.id.btn_play).isSelected());
        final SeekBar progress = detail.findViewById(R.id.play_progresss);
        // Waits for the seek bar to reach its maximum; then the button is unselected and the
        // playing time equals the total duration.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return progress.getProgress() == progress.getMax();
            }
        });
        assertFalse(detail.findViewById(R.id.btn_play).isSelected());
        assertEquals(text(detail, R.id.playDuration), text(detail, R.id.playingTimeTv));
    }

    @Test
    public void playbackHighlightsTheSentenceOfTheSecondSpeaker() throws Exception {
        // The recording's row, whose file name locates the transcript written next to it.
        AudioFile row = recordWithApp(WEATHER, false, "两人");
        // its transcript, in two speakers' paragraphs
        JSONArray sentences = new JSONArray()
                .put(new JSONObject().put("content", "the weather").put("startTime", 0).put("endTime", 1200).put("si", 0))
                .put(new JSONObject().put("content", "is nice today").put("startTime", 1200).put("endTime", 2780).put("si", 1));
        // The transcript sits beside the recording: its .lyb file name with .txt instead, holding
        // a datalist of sentences in milliseconds; the second ends at 2780, the media length from
        // mediaInfo.
        Files.write(new File(row.getFileName().replace(".lyb", ".txt")).toPath(),
                new JSONObject().put("datalist", sentences).toString().getBytes("UTF-8"));
        AudioDetailActivity detail = openDetail(listAfterSaving());
        final List<String> lit = new ArrayList<>();
        ((TextView) detail.findViewById(R.id.contentTxt)).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (ForegroundColorSpan span : ((Spanned) s).getSpans(0, s.length(), ForegroundColorSpan.class)) {
                    lit.add(s.subSequence(((Spanned) s).getSpanStart(span), ((Spanned) s).getSpanEnd(span)).toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        detail.findViewById(R.id.btn_play).performClick();
        // Playback has ended once the play button is no longer selected.
        waitFor(() -> !detail.findViewById(R.id.btn_play).isSelected());
        // The first speaker's sentence, then the second's, each highlighted in exactly one text
        // change.
        assertEquals("[the weather, is nice today]", lit.toString());
    }

    @Test
    public void deleteFromTheListRemovesTheRecording() throws Exception {
        recordWithApp(WEATHER, false, "作废");
        WaitAudioExActivity list = listAfterSaving();
        // Waits until the one row is shown, so the long click below has a child to act on.
        names(list, 0, 1);
        // The long click opens a menu dialog; action1 in it opens a second dialog whose rightBtn
        // confirms, each taken as the latest dialog at that moment.
        rows(list, 0).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_recordmenu_action1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();

        assertEquals("[]", names(list, 0, 0).toString());
        assertEquals(0, RecordInfoAdapter.getInstance(list).queryAll().size());
    }

    @Test
    public void shareHandsAWavToTheShareSheet() throws Exception {
        // an app on the device that takes audio
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        device.addActivityIfNotPresent(mail);
        IntentFilter takes = new IntentFilter(Intent.ACTION_SEND);
        takes.addCategory(Intent.CATEGORY_DEFAULT);
        takes.addDataType("audio/*");
        device.addIntentFilterForActivity(mail, takes);

        recordWithApp(WEATHER, false, "分享");
        final AudioDetailActivity detail = openDetail(listAfterSaving());
        detail.findViewById(R.id.share).performClick();
        // The share dialog appears after the click has been handled, so the test waits for it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ShareAppDialog;
            }
        });
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.rv_allapps);
        // The registered activity is the only audio handler, so the first child is it.
        apps.getChildAt(0).performClick();

        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(mail, sent.getComponent());
        // The stream's path ends with the recording's name plus .wav.
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("分享.wav"));
        // as the chosen app reads it (left open: closing a provider's stream needs java.io opened to the host)
        byte[] head = new byte[12];
        // In a RIFF file bytes 0 to 3 read RIFF and bytes 8 to 11 read WAVE; bytes 4 to 7, the
        // chunk size, are skipped.
        detail.getContentResolver().openInputStream(stream).read(head);
        assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(head, 8, 4, "US-ASCII"));
    }

    @Test
    public void downloadEntryShowsOnlyWhenTheServerSaysSo() throws Exception {
        // setDrainage(1) on the test server; the list row and detail screen must then show the
        // download entry.
        server.setDrainage(1);
        recordWithApp(WEATHER, false, "引流");
        WaitAudioExActivity list = listAfterSaving();
        names(list, 0, 1);
        View entry = rows(list, 0).getChildAt(0).findViewById(R.id.btn_waitem_trans);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out its views before findText looks for the label.
        shadowOf(Looper.getMainLooper()).idle();
        findText(dialog.getWindow().getDecorView(), list.getString(R.string.dialog_go_download)).performClick();
        // The download choice starts WebActivity with the webview download type.
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("intent_type_webview_download", web.getStringExtra("intent_type_webview_type"));
        assertEquals(View.VISIBLE, openDetail(list).findViewById(R.id.trans_all).getVisibility());

        server.setDrainage(0);
        // A fresh record screen: the list title is tapped again and again until the intent it
        // starts carries drainage_intent 0; the default 1 keeps waiting while the extra is absent.
        final RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        final Intent[] opened = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                record.findViewById(R.id.record_title_list).performClick();
                opened[0] = shadowOf(record).getNextStartedActivity();
                return opened[0].getIntExtra("drainage_intent", 1) == 0;
            }
        });
        list = Robolectric.buildActivity(WaitAudioExActivity.class, opened[0]).setup().get();
        names(list, 0, 1);
        // The row hides its entry as INVISIBLE, keeping its space, while the detail screen removes
        // trans_all with GONE.
        assertEquals(View.INVISIBLE, rows(list, 0).getChildAt(0).findViewById(R.id.btn_waitem_trans).getVisibility());
        assertEquals(View.GONE, openDetail(list).findViewById(R.id.trans_all).getVisibility());
    }

    /** The list screen the record screen opens once a recording is saved. */
    private static WaitAudioExActivity listAfterSaving() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent last = null;
        // Drains the application's queue of started activities, keeping only the last one started.
        for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
            last = next;
        }
        // That last one must be the list screen, which the record screen opens once a recording is
        // saved.
        assertEquals(WaitAudioExActivity.class.getName(), last.getComponent().getClassName());
        return Robolectric.buildActivity(WaitAudioExActivity.class, last).setup().get();
    }

    /** Taps the first row of the first tab and opens the detail screen it starts. */
    private static AudioDetailActivity openDetail(WaitAudioExActivity list) throws Exception {
        // Rows fill in after setup, so the tap waits for at least one.
        final RecyclerView rows = rows(list, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() > 0;
            }
        });
        rows.getChildAt(0).performClick();
        return Robolectric.buildActivity(AudioDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private File putWav(String path) throws Exception {
        // Parent folders are created first; the file always gets WEATHER's bytes, whatever its
        // name.
        File wav = new File(Environment.getExternalStorageDirectory(), path);
        wav.getParentFile().mkdirs();
        Files.write(wav.toPath(), resource(WEATHER));
        return wav;
    }

    /** Taps a view of the row that shows the text, once the list shows it. */
    private static void clickRow(final RecyclerView list, final String text, int id) throws Exception {
        // A one-element array lets the Callable hand its result out; if several children match,
        // the last one is kept.
        final View[] row = new View[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    ArrayList<View> shown = new ArrayList<>();
                    // findViewsWithText matches text that contains the given string, ignoring
                    // case.
                    list.getChildAt(i).findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
                    if (!shown.isEmpty()) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        });
        row[0].findViewById(id).performClick();
    }

    /** The list screen as the record screen opens it, and its import entry. */
    private static ImportFileActivity openImport() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitAudioExActivity.class);
        // drainage_intent 0, the value the record screen passes when the server turns the download
        // entry off.
        intent.putExtra("drainage_intent", 0);
        WaitAudioExActivity list = Robolectric.buildActivity(WaitAudioExActivity.class, intent).setup().get();
        // The edit icon on the list starts the import screen.
        list.findViewById(R.id.img_edit_waitaudio).performClick();
        return Robolectric.buildActivity(ImportFileActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** The names the tab shows, once it shows that many rows. */
    private static List<String> names(WaitAudioExActivity list, int tab, final int count) throws Exception {
        ViewPager pager = list.findViewById(R.id.vp_data);
        // Switching only when needed skips the refresh wait for the tab already shown.
        if (pager.getCurrentItem() != tab) {
            pager.setCurrentItem(tab);
            // the list refreshes a tab half a second after it is chosen
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        final RecyclerView rows = rows(list, tab);
        final View empty = ((View) rows.getParent()).findViewById(R.id.layout_walist_noresult);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // For a count of 0, an empty RecyclerView alone could be seen before loading ends,
                // so the empty-state view must also be visible.
                return rows.getChildCount() == count && (count > 0 || empty.getVisibility() == View.VISIBLE);
            }
        });
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_wa_filename)).getText().toString());
        }
        return names;
    }

    private static RecyclerView rows(WaitAudioExActivity list, int tab) {
        ViewPager pager = list.findViewById(R.id.vp_data);
        // The tab's fragment comes from the pager's FileFragmentAdapter; its view exists only once
        // the list has been set up and the fragment created.
        return ((FileFragmentAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_data);
    }

}
