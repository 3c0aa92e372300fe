/*
 * Exercises the user-centre screens under Robolectric. Hot words are imported from a fake address
 * book and edited by key, feedback is sent from the help page, and the version check is run
 * against both an older and a newer server version. The tests also cover the wifi upload setting
 * and the user centre's counters, share sheet and keys. Contacts is a content provider registered
 * under the contacts authority, and it answers any query with the same three display names.
 * tapDialogButton idles the main looper before searching the latest dialog, so a dialog a click
 * has posted is already showing. Each test reads its outcome from views, shared preferences,
 * settings, the server's recorded feedback or the latest toast.
 */
package com.evdarex.firstlite.bl.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarex.firstlite.AppTest;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.feedback.view.FeedbackActivity;
import com.evdarex.firstlite.bl.helpcenter.HelpCenterWebActivity;
import com.evdarex.firstlite.bl.hot.view.HotWordsActivity;
import com.evdarex.firstlite.utils.ShareImageUtils;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Hot words, feedback, help, settings, the version check, the user centre and sharing the app. */
public class UserCenterJobsTest extends AppTest {

    /** The device's address book, as the contacts provider answers a query of its contacts. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true reports the provider as loaded, so Robolectric can register it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the display-name column exists. The rows are a name with an inner space, a
            // hyphenated name, and one made only of a space, a hyphen and a space.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            cursor.addRow(new Object[]{"张 三"});
            cursor.addRow(new Object[]{"Li-Si"});
            cursor.addRow(new Object[]{" - "});
            return cursor;
        }

        /**
         * The provider is only ever queried. The other operations return null or 0 and change
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the button of the latest dialog that reads the given text. */
    private static void tapDialogButton(String text) {
        // Idling first runs any posted work, so the dialog a click opened is the latest one before
        // its button is searched by text.
        shadowOf(Looper.getMainLooper()).idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void hotWordsAreReadFromContacts() throws Exception {
        // The fake provider is registered under the contacts authority and the permission is
        // granted, so the import can read it without a prompt.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        HotWordsActivity hot = Robolectric.buildActivity(HotWordsActivity.class).setup().get();
        hot.findViewById(R.id.contactLl).performClick();
        tapDialogButton("导入");

        // The saved list is a Java-serialized object, Base64-encoded in the "contact" preference,
        // and the decoding here reverses both steps.
        String saved = hot.getSharedPreferences("contact", Context.MODE_PRIVATE).getString("contact", null);
        List<?> names = (List<?>) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT))).readObject();
        // Spaces and hyphens are removed from each name and an emptied name is dropped. So "张 三"
        // becomes 张三, "Li-Si" becomes LiSi, and " - " disappears.
        assertEquals(Arrays.asList("张三", "LiSi"), names);
        // After an import, the import button's label reads 刷新.
        assertEquals("刷新", ((TextView) hot.findViewById(R.id.contactTxt)).getText().toString());
    }

    @Test
    public void typingUnmarksAHotWordMarkedByBackspace() throws Exception {
        HotWordsActivity hot = Robolectric.buildActivity(HotWordsActivity.class).setup().get();
        ViewGroup tags = hot.findViewById(R.id.tag_container);
        // The text box is the last child of the tag container, after the word tags.
        EditText input = (EditText) tags.getChildAt(tags.getChildCount() - 1);
        // backspace in the empty box marks the last word; a typed letter unmarks it, so backspace erases the letter only
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // A marked word is shown with a space and a × sign after it.
        assertNotNull(findText(tags, "add4 \u00D7"));
        input.append("a");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // The second backspace removes only the typed letter, so the box is empty again and add4
        // is still listed.
        assertEquals("", input.getText().toString());
        assertNotNull(findText(tags, "add4"));
    }

    @Test
    public void feedbackFromTheHelpPageReachesTheServer() throws Exception {
        signIn("13900000030");
        // The extra selects which help page loads, and the loaded address is checked next.
        Intent help = new Intent().putExtra("intent_type_webview_type", "intent_type_webview_help_two");
        HelpCenterWebActivity page = Robolectric.buildActivity(HelpCenterWebActivity.class, help).setup().get();
        assertEquals("https://m.helpsite.example/help/help_android.html#4",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.findViewById(R.id.helpcenter_feedback).performClick();
        // The feedback screen is built from the intent the help page started.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("录音转写很好用");
        ((EditText) feedback.findViewById(R.id.feedback_phone)).setText("13900000030");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // server.feedback() holds the feedback requests received, and exactly one must arrive.
        waitFor(() -> server.feedback().size() == 1);
        JsonObject sent = server.feedback().get(0);
        assertEquals("录音转写很好用", sent.get("content").getAsString());
        assertEquals("13900000030", sent.get("phone").getAsString());
        // the screen closes two seconds after the server's answer
        waitFor(() -> {
            // Each poll moves the main looper two seconds ahead so the delayed close can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return feedback.isFinishing();
        });
    }

    @Test
    public void theVersionCheckOffersTheServersNewerVersion() throws Exception {
        // an older version on the server is no update
        server.setLatestVersion("1.0.0", "", "", false);
        SettingActivity current = Robolectric.buildActivity(SettingActivity.class).setup().get();
        current.findViewById(R.id.about_update_version).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前已是最新版本"));
        // 确定 closes the no-update dialog, and no activity may start afterwards.
        tapDialogButton("确定");
        assertNull(shadowOf(current).getNextStartedActivity());

        // The newer version comes with a note and a download address for the upgrade button to
        // open.
        server.setLatestVersion("9.9.9", "新版本", "https://app.example/firstlite.apk", false);
        // The finally block restores the older version, so later tests see no update whatever
        // happens here.
        try {
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            setting.findViewById(R.id.about_update_version).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // The upgrade button opens the download address as an ACTION_VIEW intent.
            tapDialogButton("立即升级");
            Intent browser = shadowOf(setting).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://app.example/firstlite.apk", browser.getDataString());
        } finally {
            server.setLatestVersion("1.0.0", "", "", false);
        }
    }

    @Test
    public void theWifiUploadSwitchIsKept() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View wifi = setting.findViewById(R.id.wifi_switch);
        // The starting state is read instead of assumed, so the test works whatever the setting
        // holds.
        boolean before = wifi.isSelected();
        wifi.performClick();
        // A tap flips the stored upload_in_wifi value. The default of true only applies when the
        // key is absent.
        assertEquals(!before, SettingStoreHolder.getSettings().getBoolean("upload_in_wifi", true));
        // A freshly built screen shows the stored value, so the switch state survives reopening
        // the screen.
        assertEquals(!before, Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.wifi_switch).isSelected());
    }

    @Test
    public void theUserCentreCountsOrdersAndCardsAndSharesTheApp() throws Exception {
        signIn("13900000031");
        // The controller is kept so the centre can be recreated while the share sheet is open.
        ActivityController<UserCenterLoginedActivity> screen = Robolectric.buildActivity(UserCenterLoginedActivity.class).setup();
        UserCenterLoginedActivity centre = screen.get();
        assertEquals("13900000031", ((TextView) centre.findViewById(R.id.user_center_phone)).getText().toString());
        TextView orders = centre.findViewById(R.id.user_center_order_counter);
        TextView cards = centre.findViewById(R.id.user_center_card_counter);
        // The counters fill asynchronously, and a new account shows zero orders and zero usable
        // cards.
        waitFor(() -> "0".equals(orders.getText().toString()) && "0张可用".equals(cards.getText().toString()));

        centre.findViewById(R.id.user_center_share).performClick();
        // Idling commits the dialog fragment so it can be found by its "share" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("share");
        share.getDialog().findViewById(R.id.share_qq).performClick();
        // QQ is not on this device: the share ends on the listener's error
        assertEquals("无法打开分享应用!", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.custom_toast_title)).getText().toString());

        centre.findViewById(R.id.user_center_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        share = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("share");
        share.getDialog().findViewById(R.id.share_wx).performClick();
        // The second option ends with the share_wx_un_surpport message as a plain toast.
        assertEquals(centre.getString(R.string.share_wx_un_surpport), ShadowToast.getTextOfLatestToast());
        // each picture is shared from a file of its own
        assertNotEquals(ShareImageUtils.getSharedImagePath(centre, R.drawable.app_twocode_two),
                ShareImageUtils.getSharedImagePath(centre, R.mipmap.ic_launcher));

        // the screen turned under the sheet: the sheet made again shares as before
        centre.findViewById(R.id.user_center_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the centre with the sheet open, and the fragment manager restores
        // the sheet under the same tag.
        centre = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Toasts are reset so the check below sees only the toast from the restored sheet.
        ShadowToast.reset();
        share = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("share");
        share.getDialog().findViewById(R.id.share_wx).performClick();
        assertEquals(centre.getString(R.string.share_wx_un_surpport), ShadowToast.getTextOfLatestToast());

        // a volume key leaves the centre open, Back closes it
        centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(centre.isFinishing());
        // Back, unlike the volume key, finishes the centre.
        centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(centre.isFinishing());
    }
}
