/*
 * Drives the settlement, card, coupon, store and invoice screens under Robolectric for signed-in
 * users against the test server. order makes a one-minute machine order through requests 2006,
 * 2007 and 2002. PayTask.answerForTest sets what Alipay answers, and the @After method resets it
 * to null, which these tests treat as unpaid. server.confirmPayment delivers the payment
 * provider's notice, after which an order or a store purchase counts as paid. Robolectric records
 * the Intent of each screen a tap opens, and tapTo captures it so the test can build that screen.
 * Each test signs in its own user, so orders, cards, coupons and invoices stay per test.
 */
package com.evdarex.firstlite.bl.settlement.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evdarex.firstlite.AppTest;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.view.BindCardActivity;
import com.evdarex.firstlite.bl.card.view.CardActivity;
import com.evdarex.firstlite.bl.invoice.view.InvoiceDetailActivity;
import com.evdarex.firstlite.bl.invoice.view.InvoiceDetailOrderActivity;
import com.evdarex.firstlite.bl.invoice.view.InvoiceHistoryActivity;
import com.evdarex.firstlite.bl.invoice.view.InvoiceManageActivity;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceListResponse;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceTransferOrder;
import com.evdarex.firstlite.bl.recharge.RechargeDetailActivity;
import com.evdarex.firstlite.bl.recharge.RechargeHistoryActivity;
import com.evdarex.firstlite.bl.recharge.RechargePayActivity;
import com.evdarex.firstlite.bl.recharge.StoreCardActivity;
import com.evdarex.firstlite.bl.ticket.view.TicketActivity;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.UploadProgress;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Paying for an order, cards, coupons and invoices, against the server stand-in. */
public class PaymentTest extends AppTest {
    /**
     * The clip uploaded for every order; the 0.33 price the tests expect is for one minute of it.
     */
    private static final File WAV = new File("src/test/resources/speech/the_weather_is_nice_today.wav");

    /** Alipay answers unpaid again after a test that made it answer paid. */
    @After
    public void alipayAnswersUnpaid() {
        PayTask.answerForTest(null);
    }

    /** A one-minute machine order (0.33 yuan), made as the transcription screen makes it: 2006 upload, 2007, 2002. */
    private static OrderDetail order(String name) throws Exception {
        // The upload must succeed first, because 2007 refers to the uploaded file by name under
        // "files".
        assertEquals("000000", ((UploadProgress) upload(WAV, name, name)).getRetCode());
        JSONObject create = new JSONObject().put("orderType", "1").put("orderName", name).put("audioName", WAV.getName())
                .put("outputType", "1").put("needSms", "0").put("professionalField", "").put("keywords", "")
                .put("files", new JSONArray().put(new JSONObject().put("file", name).put("hotWords", "")));
        String orderId = ((OrderDetail) request(2007, create.toString())).getOrderid();
        // The detail is fetched again by the new orderId, and this bean is what the settlement
        // screen takes as its "orderDetail" extra.
        return (OrderDetail) request(2002, "{\"orderId\":\"" + orderId + "\"}");
    }

    /** The settlement screen as the transcription screen opens it for a machine order. */
    private static SettlementActivity settle(OrderDetail order) throws Exception {
        Intent intent = new Intent().putExtra("orderDetail", order).putExtra("settleType", 1).putExtra("trans_type", 0);
        final SettlementActivity settle = Robolectric.buildActivity(SettlementActivity.class, intent).setup().get();
        // the dialog closes by a delayed message once 3008, 3009 (and 3003) have answered
        waitFor(() -> {
            // Idling the main looper 50 ms on each poll lets the delayed close message run;
            // without that, the dialog would stay showing and the wait would never end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !settle.loadingDialog.isShowing();
        });
        return settle;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the view and waits for the screen it opens. */
    private static Intent tapTo(final Activity activity, int id, Class<?> next) throws Exception {
        // The decor view is the whole window, so any view in the activity can be found by id.
        return tapTo(activity.getWindow().getDecorView(), id, activity, next);
    }

    private static Intent tapTo(View view, int id, final Activity activity, Class<?> next) throws Exception {
        view.findViewById(id).performClick();
        // peekNextStartedActivity leaves the Intent in place for getNextStartedActivity, which
        // consumes it. The class check then fails the test if a different screen opened.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The list's row at index, laid out as on a phone screen. */
    private static View row(View list, int index) {
        // A list creates rows only after measure and layout, so it is laid out at 1080x1920 on
        // every call. getChildAt returns null past the rows laid out, which the waits rely on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((ViewGroup) list).getChildAt(index);
    }

    private static String status(OrderDetail order) throws Exception {
        // Fetches a fresh detail by id, so the status comes from the server rather than from the
        // test's older copy.
        return ((OrderDetail) request(2002, "{\"orderId\":\"" + order.getOrderid() + "\"}")).getOrderstatus();
    }

    @Test
    public void anOrderTheGiftPackCoversIsPaidWithoutAPaymentAppAndShowsPaid() throws Exception {
        String userId = String.valueOf(signIn("13800001401").getUserInfoEntity().getUserId());
        // Request 4010 for this user is what makes the gift pack cover the order, as the 0.00 due
        // and the -0.33 reduction show below.
        request(4010, "{\"userId\":\"" + userId + "\"}");
        OrderDetail order = order("gift");

        SettlementActivity settle = settle(order);
        assertEquals("应付：¥0.00", text(settle, R.id.shouldPay));
        assertEquals("-¥0.33", text(settle, R.id.careMoney));
        Intent paid = tapTo(settle, R.id.payNow, PaySuccessActivity.class);

        final PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
        waitFor(() -> text(success, R.id.date).length() > 0);
        // After payment the status must be 3 or 4; the pattern accepts either.
        assertTrue(status(order).matches("[34]"));
    }

    @Test
    public void anOrderNotCoveredGoesToAlipayAndEndsOnThePayFailedScreenUnpaid() throws Exception {
        signIn("13800001402");
        OrderDetail order = order("cash");

        SettlementActivity settle = settle(order);
        assertEquals("应付：¥0.33", text(settle, R.id.shouldPay));
        // Alipay answers unpaid by default, so paying leads to the pay-failed screen, with the
        // order id passed along.
        Intent failed = tapTo(settle, R.id.payNow, PayFailActivity.class);

        assertEquals(order.getOrderid(), failed.getStringExtra("orderId"));
        PayFailActivity retry = Robolectric.buildActivity(PayFailActivity.class, failed).setup().get();
        // Status 2 shows the order is still unpaid after the failed attempt.
        assertEquals("2", status(order));

        // the locked order's detail opens the pay-type screen: unpaid again, the loading view goes away
        OrderDetail locked = (OrderDetail) request(2002, "{\"orderId\":\"" + order.getOrderid() + "\"}");
        PayTypeActivity lockedPay = Robolectric.buildActivity(PayTypeActivity.class,
                new Intent().putExtra("orderDetail", locked).putExtra("1", "1")).setup().get();
        int toasts = ShadowToast.shownToastCount();
        lockedPay.findViewById(R.id.payNowBtn).performClick();
        // Waiting for the toast count to rise ensures the toast read next is the one from this
        // tap, not an older one.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("支付失败", text(ShadowToast.getLatestToast().getView(), R.id.custom_toast_title));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // retrying there with Alipay, which now answers paid, reaches the success screen
        retry.findViewById(R.id.retryBtn).performClick();
        // Idling runs the fragment transaction the retry started, so the "type" fragment and its
        // view exist.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment payType = retry.getSupportFragmentManager().findFragmentByTag("type");
        // Set before the tap, so this payment's Alipay call answers "9000" and the success screen
        // opens.
        PayTask.answerForTest("9000");
        tapTo(payType.getView(), R.id.layout_paytype_alipay, retry, PaySuccessActivity.class);
    }

    @Test
    public void aBoundCardAndACouponLowerThePriceShown() throws Exception {
        signIn("13800002001");
        // Thirty days in milliseconds is 30*24*3600*1000 = 2,592,000,000, which exceeds int range,
        // so the 30L literal keeps the product a long.
        long month = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        server.addCard("P2001", "123456", "2", 0.1, "1", month);
        server.addCoupon("13800002001", "new user", 2, 0.1, month);

        // the user centre's card page: bind a card by number and password
        final CardActivity cards = Robolectric.buildActivity(CardActivity.class,
                new Intent().putExtra("cardType", "1").putExtra("gift", "1")).setup().get();
        Intent bind = tapTo(cards, R.id.tv_right, BindCardActivity.class);
        final BindCardActivity binder = Robolectric.buildActivity(BindCardActivity.class, bind).setup().get();
        ((TextView) binder.findViewById(R.id.bind_card_no)).setText("P2001");
        ((TextView) binder.findViewById(R.id.bind_card_pwd)).setText("123456");
        binder.findViewById(R.id.card_bind_btn).performClick();
        waitFor(binder::isFinishing);
        // The binder finished with a result, and receiveResult hands it to the card page as a
        // finished activity-for-result would, so the page lists the new card.
        shadowOf(cards).receiveResult(bind, shadowOf(binder).getResultCode(), null);
        final View list = cards.findViewById(R.id.care_recycler_view);
        waitFor(() -> row(list, 0) != null && row(list, 0).findViewById(R.id.card_no) != null);
        assertEquals("P2001", text(row(list, 0), R.id.card_no));
        // The rows after the bound card are the cards on sale, so row 1 is the first of them.
        assertEquals("购买 (限时30天)", text(row(list, 1), R.id.btn_buycard)); // the cards on sale follow

        SettlementActivity settle = settle(order("card"));
        // Taking the coupon's 0.10 and the card's 0.10 off 0.33 leaves 0.13 due.
        assertEquals("应付：¥0.13", text(settle, R.id.shouldPay));
        assertEquals("-¥0.10", text(settle, R.id.ticketPrice1));
        assertEquals("-¥0.10", text(settle, R.id.careMoney));

        // the card picker shows the card chosen; unchoosing it there puts its part back on the price
        Intent pick = tapTo(settle, R.id.cardLL, CardActivity.class);
        final CardActivity picker = Robolectric.buildActivity(CardActivity.class, pick).setup().get();
        final View usable = picker.findViewById(R.id.care_recycler_view);
        waitFor(() -> row(usable, 0) != null);
        assertEquals(View.VISIBLE, row(usable, 0).findViewById(R.id.checkecView).getVisibility());
        row(usable, 0).findViewById(R.id.checkedRL).performClick();
        waitFor(() -> row(usable, 0).findViewById(R.id.checkecView).getVisibility() == View.GONE);
        picker.findViewById(R.id.card_add_btn).performClick();
        shadowOf(settle).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // With the card unchosen, only the coupon's 0.10 comes off: 0.33 - 0.10 = 0.23.
        assertEquals("应付：¥0.23", text(settle, R.id.shouldPay));
    }

    @Test
    public void aCardBoughtInTheStoreIsGrantedOnTheProvidersNoticeAndListedInThePurchaseRecords() throws Exception {
        signIn("13800002002");
        final StoreCardActivity store = Robolectric.buildActivity(StoreCardActivity.class).setup().get();
        final View onSale = store.findViewById(R.id.rv_data);
        waitFor(() -> row(onSale, 0) != null);
        assertEquals("购买 (限时30天)", text(row(onSale, 0), R.id.btn_buycard));
        // The button is looked up inside the row, but started screens are read from the store
        // activity that owns the list.
        Intent buy = tapTo(row(onSale, 0), R.id.btn_buycard, store, RechargePayActivity.class);
        final RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class, buy).setup().get();
        waitFor(() -> text(pay, R.id.tv_curprice).length() > 0);
        PayTask.answerForTest("9000");
        pay.findViewById(R.id.btn_apply).performClick();
        waitFor(pay::isFinishing);
        // A store purchase is granted only when the provider's notice arrives, and confirmPayment
        // returns true for the purchase it confirms.
        assertTrue(server.confirmPayment("900001")); // the stand-in numbers store orders from 900001

        final RechargeHistoryActivity records = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        final View bought = records.findViewById(R.id.rv_data);
        waitFor(() -> row(bought, 1) != null && row(bought, 1).findViewById(R.id.tv_recharginfo_name) != null);
        row(bought, 1).performClick();
        Intent open = shadowOf(records).getNextStartedActivity();
        final RechargeDetailActivity detail = Robolectric.buildActivity(RechargeDetailActivity.class, open).setup().get();
        waitFor(() -> text(detail, R.id.tv_exp).length() > 0);
        assertEquals("有效期：365日", text(detail, R.id.tv_exp));
        assertEquals("900001", text(detail, R.id.tv_orderno));
    }

    @Test
    public void anExpiredCouponShowsInvalid() throws Exception {
        signIn("13800002101");
        long now = System.currentTimeMillis();
        // The expired coupon ended a second ago and the valid one ends an hour from now, so each
        // lands in a different tab.
        server.addCoupon("13800002101", "expired", 2, 1, now - 1000);
        server.addCoupon("13800002101", "valid", 3, 2, now + 3600 * 1000);

        // the user centre's coupon page, with its valid and invalid tabs
        TicketActivity tickets = Robolectric.buildActivity(TicketActivity.class, new Intent().putExtra("ticketType", "1"))
                .setup().get();
        // Opening the invalid tab gives its fragment a view. Both pages are then told apart by
        // their ticketIsValid argument.
        tickets.findViewById(R.id.ticket_activity_invalid).performClick();
        View valid = null;
        View invalid = null;
        for (Fragment page : tickets.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null) {
                View list = page.getView().findViewById(R.id.care_recycler_view);
                if (page.getArguments().getBoolean("ticketIsValid")) {
                    valid = list;
                } else {
                    invalid = list;
                }
            }
        }
        final View validList = valid;
        final View invalidList = invalid;
        waitFor(() -> row(validList, 0) != null && row(invalidList, 0) != null);
        assertEquals(View.VISIBLE, row(invalidList, 0).findViewById(R.id.bg_ticket_invalid).getVisibility());
        assertEquals("expired", text(row(invalidList, 0), R.id.ticket_card_text_one));
        assertEquals(View.GONE, row(validList, 0).findViewById(R.id.bg_ticket_invalid).getVisibility());
        // Only the expired coupon is invalid, so the invalid list has no second row.
        assertNull(row(invalidList, 1));
    }

    /** Fills in a personal invoice, commits it and returns the finished form. */
    private static VoinceActivity fillInvoice(Intent request) throws Exception {
        final VoinceActivity form = Robolectric.buildActivity(VoinceActivity.class, request).setup().get();
        // The form loads its data behind a dialog, so the fields are filled only after the dialog
        // closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // titles (990001), then recipients (990003)
        form.findViewById(R.id.selectitem_voince_person).performClick();
        ((TextView) form.findViewById(R.id.ed_voince_name)).setText("张三");
        ((TextView) form.findViewById(R.id.ed_voince_address)).setText("北京市海淀区");
        ((TextView) form.findViewById(R.id.ed_voince_person)).setText("张三");
        ((TextView) form.findViewById(R.id.ed_voince_phone)).setText("13800002201");
        form.findViewById(R.id.btn_voince_commit).performClick();
        // The form finishes after a successful commit, and its result goes back to the screen that
        // opened it.
        waitFor(form::isFinishing);
        return form;
    }

    @Test
    public void anInvoiceAskedForAtSettlementGoesWithThePaymentAndIsIssuedOncePaid() throws Exception {
        signIn("13800001403");
        OrderDetail order = order("paid");
        SettlementActivity settle = settle(order);
        Intent request = tapTo(settle, R.id.btn_settlement_switch, VoinceActivity.class);
        VoinceActivity form = fillInvoice(request);
        // Handing the form's result back makes the settlement screen show the personal invoice
        // title.
        shadowOf(settle).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("个人", text(settle, R.id.tv_settle_invocetitle));

        PayTask.answerForTest("9000");
        tapTo(settle, R.id.payNow, PaySuccessActivity.class);
        // Right after the success screen the order is still at status 2; it counts as paid only
        // once confirmPayment delivers the notice.
        assertEquals("2", status(order)); // paid once the provider's notice comes
        assertTrue(server.confirmPayment(order.getOrderid()));
        // The invoice list is read with limit 30 and offset 0, and its first invoice carries the
        // personal title and the full 0.33.
        List<InvoiceTransferOrder> issued = ((InvoiceListResponse) request(990000, "limit=30&offset=0")).getGetInvoices();
        assertEquals("张三", issued.get(0).getInvoiceTitle());
        assertEquals("0.33", issued.get(0).getPrice());
    }

    @Test
    public void anInvoiceRequestedForAPaidOrderShowsInTheHistoryWithThatOrder() throws Exception {
        signIn("13800002201");
        OrderDetail order = order("bill");
        // 3006 followed by confirmPayment leaves this order paid with no invoice attached, so it
        // shows on the invoice page for billing.
        request(3006, "{\"orderId\":\"" + order.getOrderid() + "\",\"name\":\"bill\",\"channel\":\"3\"}");
        assertTrue(server.confirmPayment(order.getOrderid()));

        // the user centre's invoice page: the paid order is listed; select it and go on
        final InvoiceManageActivity manage = Robolectric.buildActivity(InvoiceManageActivity.class).setup().get();
        final View orders = manage.findViewById(R.id.invoicetransfer_recycle);
        waitFor(() -> row(orders, 1) != null && row(orders, 1).findViewById(R.id.item_invoice_money) != null);
        manage.findViewById(R.id.my_invoice_checkall).performClick();
        // Checking all selects the one paid order, so the sum shown is its 0.33.
        assertEquals("0.33", text(manage, R.id.my_invoice_sum));
        Intent request = tapTo(manage, R.id.my_invoice_next, VoinceActivity.class);

        fillInvoice(request);

        final InvoiceHistoryActivity history = Robolectric.buildActivity(InvoiceHistoryActivity.class).setup().get();
        final View invoices = history.findViewById(R.id.invoice_history_recycle);
        waitFor(() -> row(invoices, 1) != null && row(invoices, 1).findViewById(R.id.item_invoice_history_money) != null);
        assertEquals("0.33", text(row(invoices, 1), R.id.item_invoice_history_money));
        row(invoices, 1).performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        final InvoiceDetailActivity invoice = Robolectric.buildActivity(InvoiceDetailActivity.class, detail).setup().get();
        waitFor(() -> "张三".equals(text(invoice, R.id.invoice_detail_name)));
        Intent content = tapTo(invoice, R.id.invoice_detail_order_lin, InvoiceDetailOrderActivity.class);
        InvoiceDetailOrderActivity billed = Robolectric.buildActivity(InvoiceDetailOrderActivity.class, content).setup().get();
        // The invoice's order list names the order "bill" in row 1.
        assertEquals("bill", text(row(billed.findViewById(R.id.invoicedetail_order_recycle), 1), R.id.item_invoice_detail_name));
    }

    @Test
    public void invoicesIssuedAfterAnEmptyHistoryAllShowOnAPullRefresh() throws Exception {
        signIn("13800002202");
        final InvoiceHistoryActivity history = Robolectric.buildActivity(InvoiceHistoryActivity.class).setup().get();
        final XRecyclerView invoices = history.findViewById(R.id.invoice_history_recycle);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Row 0 is the list's header, so with no invoices yet, row 1 is the error placeholder.
        assertEquals(R.id.error_view, row(invoices, 1).getId()); // no invoices yet: the placeholder

        // two orders paid with an invoice asked for at payment
        for (String name : new String[]{"bill1", "bill2"}) {
            OrderDetail order = order(name);
            // The "invoice" field asks for an invoice at payment time, so each confirmed payment
            // issues one.
            request(3006, new JSONObject().put("orderId", order.getOrderid()).put("name", name).put("channel", "3")
                    .put("invoice", "{\"invoiceTitle\":\"张三\"}").toString());
            assertTrue(server.confirmPayment(order.getOrderid()));
        }

        // pulled down and let go
        invoices.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        invoices.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        invoices.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 100, 400, 0));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0.33", text(row(invoices, 1), R.id.item_invoice_history_money));
        // Both invoices appear in one refresh, so the list was reloaded in full rather than
        // keeping its empty state.
        assertEquals(4, invoices.getAdapter().getItemCount()); // the header, both invoices, the footer
    }
}
