/*
 * Drives MainActivity and the screens it opens under Robolectric, with the test server and the
 * shared settings store. One test follows a signed-in account across two starts of the main
 * screen. The first start shows the operation dialog. The second adds no dialog, but the account's
 * gift pack opens, the user id is recorded in the settings, and the user centre then counts one
 * card. The other test inserts a recording into the record database, pages the main ViewPager to
 * the recordings and back to the orders, and finds rows by their text in the decor view. It
 * deletes the recording in a finally block, so the row is removed whether the assertions pass or
 * fail.
 */
package com.evdarex.firstlite.bl.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evdarex.firstlite.AppTest;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.main.view.MainActivity;
import com.evdarex.firstlite.bl.operation.view.OperationActivity;
import com.evdarex.firstlite.bl.record.view.RecordActivity;
import com.evdarex.firstlite.bl.register.view.RegisterActivity;
import com.evdarex.firstlite.bl.usercenter.UserCenterLoginedActivity;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.data.bean.FeatureStatus;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The operation dialog, the new-user gift pack and the main screen's pages. */
public class MainJobsTest extends AppTest {

    /**
     * Collects, from every dialog shown so far, those whose layout holds the operation sure
     * button, so a test can count operation dialogs apart from any other dialog.
     */
    private static List<Dialog> operationDialogs() {
        List<Dialog> found = new ArrayList<Dialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.dialog_operation_sure_btn) != null) {
                found.add(dialog);
            }
        }
        return found;
    }

    @Test
    public void theGiftPackOpensOnceForANewAccountAndItsCardShowsInTheUserCentre() throws Exception {
        // The flag is set to false before the first start; the test then expects exactly one
        // operation dialog from that start.
        SettingStoreHolder.getSettings().put("is_pop_operation_dialog", false);
        String userId = String.valueOf(signIn("13900000020").getUserInfoEntity().getUserId());

        // the first start offers the operation page, which leads to registering
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Dialog> operation = operationDialogs();
        assertEquals(1, operation.size());
        // The sure button starts OperationActivity, whose intent is taken from the main screen and
        // used to build the operation page.
        operation.get(0).findViewById(R.id.dialog_operation_sure_btn).performClick();
        OperationActivity page = Robolectric.buildActivity(OperationActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.operation_get).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the next start checks the account's gift pack and opens it, once
        Robolectric.buildActivity(MainActivity.class).setup();
        // The list is compared by its dialogs, so the second start must show no further operation
        // dialog.
        assertEquals(operation, operationDialogs());
        waitFor(() -> "1".equals(((FeatureStatus) request(4009, "{}")).getIsOpen()));
        // The settings text gains the account's user id once the gift pack is shown, so it is
        // polled along with the feature status.
        waitFor(() -> SettingStoreHolder.getSettings().getString("is_pop_operation_tips").contains(userId));

        UserCenterLoginedActivity centre = Robolectric.buildActivity(UserCenterLoginedActivity.class).setup().get();
        TextView cards = centre.findViewById(R.id.user_center_card_counter);
        // The card counter fills in after a request, so its text is polled until it shows one
        // usable card.
        waitFor(() -> "1张可用".equals(cards.getText().toString()));
    }

    @Test
    public void theMainScreenOpensOnTheRecordEntryAndPagesTheRecordingsAndOrders() {
        AudioFile audio = new AudioFile();
        audio.setFileId("m1");
        audio.setFileName("/sdcard/m1.lyb");
        audio.setRemarkName("周会录音");
        audio.setStartDate(System.currentTimeMillis());
        // The status is the char '1', not the int 1.
        audio.setStatus('1');
        RecordInfoAdapter records = RecordInfoAdapter.getInstance(RuntimeEnvironment.getApplication());
        records.insertRecord(audio);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewPager pager = main.findViewById(R.id.view_pager);
            main.findViewById(R.id.recordBtn).performClick();
            assertEquals(RecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            pager.setCurrentItem(2);
            // Idling the main looper for 100 ms lets the page work posted by the page change run
            // before the decor view is searched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ArrayList<View> rows = new ArrayList<View>();
            main.getWindow().getDecorView().findViewsWithText(rows, "周会录音", View.FIND_VIEWS_WITH_TEXT);
            // Exactly one view must carry the recording's remark name, so a duplicated row also
            // fails.
            assertEquals(1, rows.size());

            // swiped back over the record entry, the order list asks a visitor to log in
            pager.setCurrentItem(1);
            // The pager passes through page 1, the record entry, idling after each change, before
            // it reaches the orders page.
            shadowOf(Looper.getMainLooper()).idle();
            pager.setCurrentItem(0);
            shadowOf(Looper.getMainLooper()).idle();
            rows.clear();
            main.getWindow().getDecorView().findViewsWithText(rows, "登录后查看", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, rows.size());
        } finally {
            // the database lies on the card, which outlives this test
            records.deleteByFileId("m1");
        }
    }
}
