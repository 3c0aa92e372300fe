/*
 * A walk that goes from the app's launch intent through the record, settings, about, list, detail,
 * import, explorer and search screens, each one built from the intent the screen before it
 * started. Controls are used only through touch. Touch scrolls a view into sight and checks that
 * it is shown, larger than 0 px and inside both the window and the display. It then sends a down
 * event at the view's centre and requires that same view to be pressed before sending up. Fixed
 * amounts of main-looper time follow each step, so posted work and layout settle.
 */
package com.evdarex.firstlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evdarex.firstlite.bl.about.AboutActivity;
import com.evdarex.firstlite.bl.audiodetail.view.AudioDetailActivity;
import com.evdarex.firstlite.bl.file.view.FileExplorerActivity;
import com.evdarex.firstlite.bl.file.view.FileSearcherActivity;
import com.evdarex.firstlite.bl.file.view.ImportFileActivity;
import com.evdarex.firstlite.bl.record.Recorder;
import com.evdarex.firstlite.bl.record.view.RecordActivity;
import com.evdarex.firstlite.bl.settings.SettingsActivity;
import com.evdarex.firstlite.bl.waitaudio.view.WaitAudioExActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The screens on a phone of 360 by 740 dp, drawn natively, walked by touch from the launcher as a user goes: each
 * control touched is more than 0 px, on the screen and given the touch at its centre (a covered one is not).
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTest {

    @Test
    public void theScreensNearTheStartAreReachedByTouch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent starts the first screen; null skips the class check for it.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        // One second of looper time lets that first screen start its next screen, which must be
        // RecordActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecordActivity record = (RecordActivity) open(shadowOf(splash).getNextStartedActivity(), RecordActivity.class);

        // the transcript's field, then a recording in silence, saved under a name through the dialog
        feedMicrophone(new byte[0]);
        touch(record.findViewById(R.id.contentTxt));
        touch(record.findViewById(R.id.change_language_cn));
        // The microphone was given no PCM, so this recording hears only zeros.
        touch(record.findViewById(R.id.starRecord));
        // the list asked for while recording: the dialog keeps the recording
        touch(record.findViewById(R.id.record_title_list));
        View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's button is found by its label text in the dialog's view tree.
        touch(findText(asked, record.getString(R.string.record_back_cancel)));
        touch(record.findViewById(R.id.saveAudio));
        type(ShadowDialog.getLatestDialog().findViewById(R.id.renameEt), "走查");
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn));
        // The recorder must be idle before the walk leaves the record screen.
        waitFor(() -> Recorder.getInstance(app).isIdle());

        touch(record.findViewById(R.id.record_title_setting));
        SettingsActivity settings = (SettingsActivity) open(shadowOf(record).getNextStartedActivity(), SettingsActivity.class);
        touch(settings.findViewById(R.id.relationservice));
        // The contact panel is a PopupWindow, found through the application's shadow rather than
        // through the activity.
        View contact = shadowOf(app).getLatestPopupWindow().getContentView();
        touch(contact.findViewById(R.id.pop_close));
        touch(settings.findViewById(R.id.about));
        open(shadowOf(settings).getNextStartedActivity(), AboutActivity.class);

        touch(record.findViewById(R.id.record_title_list));
        WaitAudioExActivity list = (WaitAudioExActivity) open(shadowOf(record).getNextStartedActivity(), WaitAudioExActivity.class);
        TabLayout tabs = list.findViewById(R.id.tab_type);
        // The TabLayout's first child holds the tab views; the second tab is touched, then the
        // first, so the walk ends on the first.
        touch(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        touch(((ViewGroup) tabs.getChildAt(0)).getChildAt(0));
        // Reaches the first page of the vp_data ViewPager and the group under it that holds the
        // rows.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) list.findViewById(R.id.vp_data)).getChildAt(0)).getChildAt(0);
        // the rows come from the database on a thread; the frames that lay them out come with the clock
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each round advances 50 ms of looper time, inside waitFor's own real-time rounds.
            return rows.getChildCount() > 0;
        });
        touch(list.findViewById(R.id.img_search_waitaudio));
        type(list.findViewById(R.id.searchExt), "走");
        touch(list.findViewById(R.id.cancelTxt));
        // The first row is touched after the search has been cancelled.
        touch(rows.getChildAt(0));
        AudioDetailActivity detail = (AudioDetailActivity) open(shadowOf(list).getNextStartedActivity(), AudioDetailActivity.class);
        touch(detail.findViewById(R.id.btn_play));
        touch(detail.findViewById(R.id.editNameLL));
        type(detail.findViewById(R.id.renameEt), "走查二");
        touch(detail.findViewById(R.id.saveName));
        // The renamed title is the one piece of a screen's content this walk asserts.
        assertEquals("走查二", text(detail, R.id.titleCenter));
        touch(detail.findViewById(R.id.share));
        touch(list.findViewById(R.id.img_edit_waitaudio));
        // The list screen's edit button must start ImportFileActivity.
        Activity files = open(shadowOf(list).getNextStartedActivity(), ImportFileActivity.class);
        touch(files.findViewById(R.id.allAudio));
        Activity explorer = open(shadowOf(files).getNextStartedActivity(), FileExplorerActivity.class);
        touch(explorer.findViewById(R.id.shareLL));
        Activity searcher = open(shadowOf(explorer).getNextStartedActivity(), FileSearcherActivity.class);
        type(searcher.findViewById(R.id.searchExt), "走查");
    }

    /** Starts the intent's activity, checking it is the expected one, and lays it out. */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent, Class<? extends Activity> expected) throws Exception {
        // Turns the component's class name into a class, so it can be compared and built; an
        // intent without a component fails here.
        Class<? extends Activity> started = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (expected != null) {
            assertEquals(expected, started);
        }
        // setup() takes the activity through create, start and resume with the intent; 100 ms of
        // looper time follows for its first layout and posted work.
        Activity activity = Robolectric.buildActivity(started, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** A finger's tap at the view's centre, once it is scrolled into sight, if it stands in a scrolling view. */
    private static void touch(View view) {
        // Views without an id are named by toString in failure messages.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        // With immediate set to true, any scrolling ancestor brings the whole view into sight at
        // once; the looper time after it lets the scroll and layout finish before positions are
        // read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = view.getRootView();
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(name + " is 0 px or hidden", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // The view must fit within both the root and the display. For example, with a 1080 px root
        // and display, a 200 px wide view may start at any x up to 880.
        assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= Math.min(root.getWidth(), screen.widthPixels)
                && at[1] + view.getHeight() <= Math.min(root.getHeight(), screen.heightPixels));
        long now = SystemClock.uptimeMillis();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Sent from the root, so normal hit testing picks the receiver; a covering view would take
        // the down instead.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // 200 ms lets the pressed state come through before it is checked, since a view inside a
        // scrolling parent shows it only after a tap timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(name + " is covered: the touch at its centre goes to another view", view.isPressed());
        // Uses the same down time, so down and up form one gesture, and the up is what triggers
        // the click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The field must pass the same touch checks as any control before its text is set directly;
     * the cast fails for a view that is not an EditText.
     */
    private static void type(View field, String text) {
        touch(field);
        ((EditText) field).setText(text);
    }
}
