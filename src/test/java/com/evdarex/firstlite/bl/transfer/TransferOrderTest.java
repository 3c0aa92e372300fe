/*
 * Walks transcription orders through the app's screens against the test server. A recording or
 * file goes from a type screen to an order screen and is applied, and each following screen is
 * built from the intent the previous one started, as next() does. Orders made without the screens
 * go through placeOrder's upload and 2007 request. The My orders lists are read through orderRows,
 * which lays out the RecyclerView on each poll and waits for an exact number of order rows. Each
 * test in this class signs in with a phone number no other test here uses, and server settings
 * such as price, block size and an upload failure are set before the step they affect.
 */
package com.evdarex.firstlite.bl.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdarex.firstlite.AppTest;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.audio.encoder.SpeexEncoder;
import com.evdarex.firstlite.bl.order.view.AudioListActivity;
import com.evdarex.firstlite.bl.order.view.MyOrderActivity;
import com.evdarex.firstlite.bl.order.view.OrderDetailExActivity;
import com.evdarex.firstlite.bl.settlement.view.SettlementActivity;
import com.evdarex.firstlite.bl.transfer.view.TransferTextExActivity;
import com.evdarex.firstlite.bl.transfer.view.TransferTxtActivity;
import com.evdarex.firstlite.bl.transfer.view.TransferTypeActivity;
import com.evdarex.firstlite.bl.waitaudio.view.TransferAudioTypeActivity;
import com.evdarex.firstlite.bl.waitaudio.view.WaitAudioActivity;
import com.evdarex.firstlite.bl.waitaudio.view.WaitAudioExActivity;
import com.evdarex.firstlite.data.bean.AudioDetail;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.OrderListResult;
import com.evdarex.firstlite.data.bean.UploadProgress;
import com.evdarex.firstlite.dto.FileInfo;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** A recording becomes a transcription order, and orders are managed. */
public class TransferOrderTest extends AppTest {

    @Before
    public void wifi() {
        onWifi();
    }

    @Test
    public void recordingIsUploadedInBlocksAndOrdered() throws Exception {
        signIn("13800000010");
        server.setConfig("machineUnitPrice", "0.40");
        final AudioFile recording = recordWithApp("speech/please_call_me_tomorrow_morning.wav", true, "会议记录");
        // Set after the recording so that only the order's upload is affected: 4096-byte blocks,
        // with the server cutting the upload off after two of them.
        server.setConfig("blockSize", 4096);
        server.failUploadAfter(2);

        final WaitAudioExActivity list = Robolectric.buildActivity(WaitAudioExActivity.class).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_data);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Measuring and laying out on each poll turns the adapter's rows into child views;
                // without a layout the RecyclerView has no children and getChildCount stays 0.
                rows.measure(0, 0);
                rows.layout(0, 0, 1000, 2000);
                return rows.getChildCount() > 0;
            }
        });
        rows.getChildAt(0).findViewById(R.id.btn_waitem_trans).performClick();
        TransferAudioTypeActivity type = next(list, TransferAudioTypeActivity.class);
        // the record screen's 9003 left the unit price the type screen shows
        assertEquals("0.40", ((TextView) type.findViewById(R.id.tv_engliseprice)).getText().toString());
        type.findViewById(R.id.btn_audiotype_english).performClick();
        final TransferTextExActivity order = next(type, TransferTextExActivity.class);

        // the third block is cut off: the screen offers the upload again, which goes on from what the server kept
        final View reupload = order.findViewById(R.id.btn_transtxt_reupload);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reupload.getVisibility() == View.VISIBLE;
            }
        });
        reupload.performClick();
        final View apply = order.findViewById(R.id.apply_trans);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The test waits for the apply button to be selected before tapping it, here after
                // the resumed upload.
                return apply.isSelected();
            }
        });
        ((TextView) order.findViewById(R.id.orderName)).setText("会议记录");
        apply.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only once the order screen is finishing is the settlement intent it started
                // read.
                return order.isFinishing();
            }
        });
        SettlementActivity settle = next(order, SettlementActivity.class);
        settle.findViewById(R.id.auidioListLL).performClick();
        AudioListActivity audios = next(settle, AudioListActivity.class);
        assertEquals(1, ((ListView) audios.findViewById(R.id.listView)).getAdapter().getCount());
        // a machine order keeps the recording's .wav under the order's audio id
        OrderDetail placed = (OrderDetail) settle.getIntent().getSerializableExtra("orderDetail");
        String audioId = ((AudioDetail) placed.getAudioInfos().get(0)).getAudioid();
        final File kept = new File(PathUtils.getAudioDir() + audioId + ".wav");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once the kept file has the same length as the recording's .wav.
                return kept.length() == new File(recording.getFileName() + ".wav").length();
            }
        });

        // My orders lists it; its detail shows the price of one started minute at 0.40 yuan
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Waits for exactly one order row in the view pager's list, the order just placed.
        View row = orderRows(orders, R.id.my_orderform_viewpager, 1).get(0);
        assertEquals("会议记录", ((TextView) row.findViewById(R.id.item_myorder_name)).getText().toString());
        row.performClick();
        OrderDetailExActivity detail = next(orders, OrderDetailExActivity.class);
        final TextView price = (TextView) detail.findViewById(R.id.tv_orderprice);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return price.getText().toString().contains("0.40");
            }
        });
    }

    @Test
    public void aHumanOrderTakesThePickedOutputTypeAndFieldThenGoesToMyOrders() throws Exception {
        signIn("13800000015");
        // A readable WAV in the app's files directory is all that is needed as the audio to order.
        File wav = new File(RuntimeEnvironment.getApplication().getFilesDir(), "讲座.wav");
        Files.write(wav.toPath(), resource("speech/please_call_me_tomorrow_morning.wav"));
        AudioFile audio = new AudioFile();
        audio.setFileName(wav.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferAudioTypeActivity.class);
        intent.putExtra("audio_info", audio);
        TransferAudioTypeActivity type = Robolectric.buildActivity(TransferAudioTypeActivity.class, intent).setup().get();
        // This button opens the same order screen as the first test's English button, and the
        // order it makes is checked as a human one in applyHumanOrder.
        type.findViewById(R.id.btn_audiotype_detail).performClick();
        final TransferTextExActivity order = next(type, TransferTextExActivity.class);
        final View apply = order.findViewById(R.id.apply_trans);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return apply.isSelected();
            }
        });
        // without an output type nothing is ordered: the type sheet opens
        apply.performClick();
        // Picks row 1, the second output type, in the sheet tagged "outtpe" and commits; the label
        // then shows that row's text.
        pick(order, "outtpe", R.id.rv_outtype_data, 1, R.id.btn_outtype_commit);
        assertEquals("逐字稿", ((TextView) order.findViewById(R.id.tv_transtxt_outtype)).getText().toString());
        order.findViewById(R.id.layout_trans_area).performClick();
        // The same steps for the field sheet tagged "area", again picking row 1.
        pick(order, "area", R.id.rv_areatype_data, 1, R.id.tv_areatype_commit);
        assertEquals("法律", ((TextView) order.findViewById(R.id.tv_transtxt_area)).getText().toString());

        applyHumanOrder(order, apply);
    }

    /** Taps the row at index in the bottom sheet of this tag, then its commit button. */
    private static void pick(TransferTextExActivity screen, String tag, int list, int index, int commit) {
        // Idling first lets the transaction that shows the sheet run, so findFragmentByTag finds
        // it with a view.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
        RecyclerView rows = (RecyclerView) sheet.findViewById(list);
        // A layout turns the rows into child views, so that getChildAt(index) exists.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(index).performClick();
        sheet.findViewById(commit).performClick();
        // The second idle lets the commit reach the order screen before the caller reads its
        // labels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFileChosenInTheSearcherIsOrderedByTheOlderScreens() throws Exception {
        signIn("13800000014");
        File wav = new File(RuntimeEnvironment.getApplication().getFilesDir(), "访谈.wav");
        Files.write(wav.toPath(), resource("speech/please_call_me_tomorrow_morning.wav"));
        FileInfo chosen = new FileInfo();
        chosen.setFilePath(wav.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferTypeActivity.class);
        intent.putExtra("file_info", chosen);
        intent.putExtra("audio_type", "2");
        TransferTypeActivity type = Robolectric.buildActivity(TransferTypeActivity.class, intent).setup().get();
        type.findViewById(R.id.personTrans).performClick();
        final TransferTxtActivity order = next(type, TransferTxtActivity.class);
        final TextView state = (TextView) order.findViewById(R.id.uploadSize);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The state label reading complete_upload shows the file reached the server before
                // the order is applied.
                return state.getText().toString().equals(order.getString(R.string.complete_upload));
            }
        });
        // a human order goes to My orders, which is told its id
        applyHumanOrder(order, order.findViewById(R.id.apply_trans));
    }

    /** Applies on the order screen: it closes and opens My orders with the id of a human order priced 1.50. */
    private static void applyHumanOrder(final Activity order, View apply) throws Exception {
        apply.performClick();
        // Applying finishes the order screen, and the started intent is read only after that.
        waitFor(order::isFinishing);
        Intent orders = shadowOf(order).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The id comes from the "orderId" extra My orders was started with, and its 2002 detail
        // must show type "2" and original price "1.50".
        OrderDetail placed = (OrderDetail) request(2002, "{\"orderId\":\"" + orders.getStringExtra("orderId") + "\"}");
        assertEquals("2", placed.getType());
        assertEquals("1.50", placed.getOriginalprice());
    }

    @Test
    public void theOlderListFindsARecordingAndOpensItsTransfer() throws Exception {
        signIn("13800000017");
        // Two recordings, so the search has one to match and one to leave out.
        for (String name : new String[]{"例会", "座谈"}) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".lyb");
            // The files exist but are empty; the records inserted below point at them.
            file.createNewFile();
            AudioFile audio = new AudioFile();
            audio.setFileId(name);
            audio.setFileName(file.getPath());
            audio.setRemarkName(name);
            audio.setStatus('1');
            // Both inserts must succeed, or the list would start with fewer rows than the later
            // counts expect.
            assertTrue(RecordInfoAdapter.getInstance(RuntimeEnvironment.getApplication()).insertRecord(audio));
        }
        WaitAudioActivity list = Robolectric.buildActivity(WaitAudioActivity.class).setup().get();
        // The search icon opens the box, and text set in it drives the search list without any
        // submit action.
        list.findViewById(R.id.img_search_waitaudio).performClick();
        ((TextView) list.findViewById(R.id.searchExt)).setText("座谈");
        final RecyclerView found = (RecyclerView) list.findViewById(R.id.rv_walist_search);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                found.measure(0, 0);
                found.layout(0, 0, 1000, 2000);
                // Exactly one visible row, since only "座谈" matches the typed text.
                return found.getVisibility() == View.VISIBLE && found.getChildCount() == 1;
            }
        });
        assertEquals(View.GONE, list.findViewById(R.id.rv_walist_result).getVisibility());
        found.getChildAt(0).findViewById(R.id.btn_waitem_trans).performClick();
        TransferAudioTypeActivity type = next(list, TransferAudioTypeActivity.class);
        // The type screen gets the matched row's AudioFile, checked by its remark name.
        assertEquals("座谈", ((AudioFile) type.getIntent().getSerializableExtra("audio_info")).getRemarkName());

        // cancelled, the search of the emptied box leaves the whole list shown, under its month headers
        list.findViewById(R.id.cancelTxt).performClick();
        final RecyclerView all = (RecyclerView) list.findViewById(R.id.rv_walist_result);
        // At least 2 in each list, which allows for rows beyond the two recordings once the search
        // is cancelled.
        waitFor(() -> found.getAdapter().getItemCount() >= 2 && all.getAdapter().getItemCount() >= 2);
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals(1, all.getItemDecorationCount());
    }

    @Test
    public void anOrderIsCancelledThenDeleted() throws Exception {
        signIn("13800000011");
        // The order is made through requests, so the list screen opened next must load it from the
        // server.
        String orderId = placeOrder("周会纪要");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        orderRows(orders, R.id.my_orderform_viewpager, 1).get(0).performClick();
        final OrderDetailExActivity detail = next(orders, OrderDetailExActivity.class);

        final View cancel = detail.findViewById(R.id.btn_order_cancel);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cancel.getVisibility() == View.VISIBLE;
            }
        });
        cancel.performClick();
        // The cancel button only opens a confirmation dialog, and its right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        final View delete = detail.findViewById(R.id.btn_order_delete);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return delete.getVisibility() == View.VISIBLE;
            }
        });
        // After cancelling, the remaining-time label shows the close_cancel text.
        assertEquals(detail.getString(R.string.close_cancel),
                ((TextView) detail.findViewById(R.id.tv_orderresttime)).getText().toString());
        delete.performClick();
        // dialog_remove confirms the delete in the dialog the delete button opens, and the detail
        // screen then finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_remove).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        // The deleted order's 2002 request no longer returns a detail; it answers with retCode
        // "200001".
        assertEquals("200001", ((BaseResponse2) request(2002, "{\"orderId\":\"" + orderId + "\"}")).getRetCode());
    }

    @Test
    public void searchFindsAnOrderByName() throws Exception {
        signIn("13800000012");
        placeOrder("周会纪要");
        placeOrder("客户访谈");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Waiting for both rows first means the search starts from a loaded list, not one still
        // being fetched.
        orderRows(orders, R.id.my_orderform_viewpager, 2);
        orders.findViewById(R.id.myorder_search).performClick();
        ((TextView) orders.findViewById(R.id.searchExt)).setText("访谈");
        // Search results show in myorder_fragment, and only the name holding the typed text is
        // expected there.
        List<View> found = orderRows(orders, R.id.myorder_fragment, 1);
        assertEquals("客户访谈", ((TextView) found.get(0).findViewById(R.id.item_myorder_name)).getText().toString());
        assertEquals(View.GONE, orders.findViewById(R.id.myorder_line).getVisibility());
    }

    @Test
    public void aRecordingOverFiveHoursIsRefusedBeforeOrdering() throws Exception {
        signIn("13800000013");
        // one second of the app's 8 kHz Speex, repeated to 5 h 1 min
        File file = new File(PathUtils.getRecordDir('1'), "long.lyb");
        file.getParentFile().mkdirs();
        SpeexEncoder encoder = new SpeexEncoder();
        // 50 writes of 320 zero bytes make the one second of audio described above, and closing
        // flushes it to the file.
        encoder.open(file.getPath(), 8000);
        for (int i = 0; i < 50; i++) {
            encoder.write(new byte[320], 320);
        }
        encoder.close();
        // Skipping the first four bytes keeps them once at the head of the file, while the rest,
        // one second of frames, is appended again below.
        byte[] second = Arrays.copyOfRange(Files.readAllBytes(file.toPath()), 4, (int) file.length());
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file, true))) {
            // i runs from 1 to 18059, adding that many copies to the second already written: 18060
            // s in all, which is 301 min, or 5 h 1 min.
            for (int i = 1; i < 301 * 60; i++) {
                out.write(second);
            }
        }
        AudioFile audio = new AudioFile();
        audio.setFileName(file.getPath());
        audio.setOrigin(1);
        // 8 << 20 is 8,388,608 bytes per block, so the long file is uploaded in few requests.
        server.setConfig("blockSize", 8 << 20);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferAudioTypeActivity.class);
        intent.putExtra("audio_info", audio);
        TransferAudioTypeActivity type = Robolectric.buildActivity(TransferAudioTypeActivity.class, intent).setup().get();
        type.findViewById(R.id.btn_audiotype_fast).performClick();
        TransferTextExActivity order = next(type, TransferTextExActivity.class);
        final View apply = order.findViewById(R.id.apply_trans);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return apply.isSelected();
            }
        });
        apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Applying shows a dialog with the out_duration text instead of placing an order, and the
        // account's 2001 list then holds no orders.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                order.getString(R.string.out_duration)));
        assertEquals(0, ((OrderListResult) request(2001, "{\"offset\":0,\"limit\":10}")).getCount());
        file.delete();
    }

    @Test
    public void myOrdersTabsShowOrdersByStatus() throws Exception {
        signIn("13800000016");
        String cancelled = placeOrder("已取消的");
        placeOrder("待支付的");
        // The 2005 request on the first order's id must succeed; the tabs below then show it under
        // type "4" and the other order under "1".
        assertEquals("000000", ((BaseResponse2) request(2005, "{\"orderIds\":[\"" + cancelled + "\"]}")).getRetCode());
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Tapping the tab shows its fragment so its list loads, and tab() then finds that fragment
        // by its "type" argument.
        orders.findViewById(R.id.my_orderform_close).performClick();
        assertEquals("已取消的", name(orderRows(tab(orders, "4"), 1).get(0)));
        orders.findViewById(R.id.my_orderform_unpaid).performClick();
        assertEquals("待支付的", name(orderRows(tab(orders, "1"), 1).get(0)));
    }

    @Test
    public void ordersPlacedWhileMyOrdersWasEmptyAllShowWhenItComesBack() throws Exception {
        signIn("13800000020");
        ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class).setup();
        final RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.fragment_dd_recycle);
        final String empty = screen.get().getString(R.string.empty_list);
        // Waits for the empty_list text, so the screen is known to have loaded with no orders
        // before any are placed.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return findText(list, empty) != null;
        });
        placeOrder("周会纪要");
        placeOrder("客户访谈");
        // Pausing and resuming makes the screen reload, and both orders placed in the meantime
        // must then be listed.
        screen.pause().resume();
        orderRows(list, 2);
    }

    /**
     * Finds the My orders page whose fragment has the given "type" argument, or returns null when
     * none has it.
     */
    private static View tab(MyOrderActivity screen, String type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && type.equals(f.getArguments().getString("type"))) {
                return f.getView();
            }
        }
        return null;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.item_myorder_name)).getText().toString();
    }

    private static List<View> orderRows(Activity screen, int container, int count) throws Exception {
        return orderRows(screen.findViewById(container), count);
    }

    /** Waits until the order list under the container shows count rows, and gives them. */
    private static List<View> orderRows(View container, final int count) throws Exception {
        // Every order list, in any container, is the fragment_dd_recycle RecyclerView.
        final RecyclerView list = (RecyclerView) container.findViewById(R.id.fragment_dd_recycle);
        final List<View> rows = new ArrayList<View>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                // Rows are gathered afresh on each poll, so views from an earlier, partial layout
                // are not counted twice.
                rows.clear();
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Only children holding an order name count, which leaves out other children
                    // such as the empty-list text.
                    if (list.getChildAt(i).findViewById(R.id.item_myorder_name) != null) {
                        rows.add(list.getChildAt(i));
                    }
                }
                // The wait is for exactly count rows, so a list with more rows keeps it polling.
                return rows.size() == count;
            }
        });
        return rows;
    }

    /** A machine order over a WAV the user has, uploaded and ordered through the app's requests. */
    private String placeOrder(String name) throws Exception {
        File wav = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".wav");
        Files.write(wav.toPath(), resource("speech/please_call_me_tomorrow_morning.wav"));
        // nanoTime makes each upload id new, so two orders placed in one test name different
        // files.
        String uuid = "u" + System.nanoTime();
        // The upload must report a file duration above zero before the order is made.
        assertTrue(((UploadProgress) upload(wav, name, uuid)).getFileDuration() > 0);
        // Only orderType, the name and the one file are sent; the other fields the result tests
        // send are left out.
        OrderDetail order = (OrderDetail) request(2007, new JSONObject().put("orderType", "1").put("orderName", name)
                .put("files", new JSONArray().put(new JSONObject().put("file", uuid))).toString());
        return order.getOrderid();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent returned here is consumed, so each call sees the next screen started, and the
        // assertion fails when none was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the same intent carries its extras into the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
