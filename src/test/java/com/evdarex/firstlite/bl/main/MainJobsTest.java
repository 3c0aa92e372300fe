package com.evdarex.firstlite.bl.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evdarex.firstlite.AppTest;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.main.view.MainActivity;
import com.evdarex.firstlite.bl.operation.view.OperationActivity;
import com.evdarex.firstlite.bl.register.view.RegisterActivity;
import com.evdarex.firstlite.bl.usercenter.UserCenterLoginedActivity;
import com.evdarex.firstlite.data.bean.FeatureStatus;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 30 (the operation dialog and the new-user gift pack) and the main screen's pages. */
public class MainJobsTest extends AppTest {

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
        SettingStoreHolder.getSettings().put("is_pop_operation_dialog", false);
        String userId = String.valueOf(signIn("13900000020").getUserInfoEntity().getUserId());

        // the first start offers the operation page, which leads to registering
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Dialog> operation = operationDialogs();
        assertEquals(1, operation.size());
        operation.get(0).findViewById(R.id.dialog_operation_sure_btn).performClick();
        OperationActivity page = Robolectric.buildActivity(OperationActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.operation_get).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the next start checks the account's gift pack and opens it, once
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(operation, operationDialogs());
        waitFor(() -> "1".equals(((FeatureStatus) request(4009, "{}")).getIsOpen()));
        waitFor(() -> SettingStoreHolder.getSettings().getString("is_pop_operation_tips").contains(userId));

        UserCenterLoginedActivity centre = Robolectric.buildActivity(UserCenterLoginedActivity.class).setup().get();
        TextView cards = centre.findViewById(R.id.user_center_card_counter);
        waitFor(() -> "1张可用".equals(cards.getText().toString()));
    }

    @Test
    public void theMainScreenPagesTheOrderAudioAndRecordFragments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        waitFor(() -> main.findViewById(R.id.activity_history_l_list_view) != null);
        pager.setCurrentItem(2);
        waitFor(() -> main.findViewById(R.id.recordBtn) != null);
    }
}
