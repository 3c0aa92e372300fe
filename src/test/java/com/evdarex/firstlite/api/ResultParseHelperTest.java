/*
 * Feeds literal server answers to ResultParseHelper.parseResult and checks the typed bean each one
 * becomes. The request code picks the bean type: 1001 gives a login result, 2001 an order list,
 * 2002 an order detail and 990006 a sentence. Each answer carries code and desc at the top with
 * its payload under biz, and fields that are JSON sent as escaped strings come back decoded into
 * nested beans.
 */
package com.evdarex.firstlite.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.LoginResult;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.OrderListResult;
import com.evdarex.firstlite.data.bean.SentenceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's answers (code, desc, biz) become the beans the screens read. */
@RunWith(RobolectricTestRunner.class)
public class ResultParseHelperTest {

    @Test
    public void loginAnswerGivesSessionAndUser() {
        // The numeric userId 7 is read back as the long 7L, while isReg stays the string "1".
        LoginResult login = (LoginResult) ResultParseHelper.parseResult(1001, "{\"code\":\"000000\",\"desc\":\"ok\","
                + "\"biz\":{\"sessionId\":\"s-1\",\"loginErrorCount\":0,\"isReg\":\"1\","
                + "\"userInfo\":{\"userId\":7,\"userName\":\"13800000000\"}}}");
        assertEquals("000000", login.getRetCode());
        assertEquals("s-1", login.getSessionid());
        assertEquals("1", login.getIsReg());
        assertEquals(7L, login.getUserInfoEntity().getUserId());
    }

    @Test
    public void orderListAnswerGivesTheOrdersAndTheirCount() {
        // The second order carries only its orderId, so all its other fields are absent. It shows
        // no right button, while the first order, with status 2 and pay lock 0, does.
        OrderListResult list = (OrderListResult) ResultParseHelper.parseResult(2001, "{\"code\":\"000000\",\"desc\":\"\","
                + "\"biz\":{\"count\":12,\"orderList\":[{\"orderId\":\"o1\",\"orderName\":\"会议\",\"orderStatus\":\"2\","
                + "\"type\":\"1\",\"payMoney\":\"3.00\",\"orderTime\":\"90\",\"isPayLock\":\"0\"},{\"orderId\":\"o2\"}]}}");
        assertEquals(12, list.getCount());
        assertEquals(2, list.getOrderlist().size());
        assertEquals("o1", list.getOrderlist().get(0).orderid);
        assertEquals("2", list.getOrderlist().get(0).getOrderstatus());
        assertEquals("0", list.getOrderlist().get(0).getIspaylock());
        assertTrue(list.getOrderlist().get(0).rightBtnShow());
        assertFalse(list.getOrderlist().get(1).rightBtnShow());
    }

    @Test
    public void orderDetailAnswerGivesInvoiceAndAudios() {
        // invoiceInfo and estimateResult arrive as escaped JSON strings, and the assertions show
        // both are decoded into objects. Type 1 makes the order a machine order, invoiceType 2
        // marks the invoice as for an enterprise, and getAddrInfo joins the taker's name and phone
        // with a space.
        OrderDetail order = (OrderDetail) ResultParseHelper.parseResult(2002, "{\"code\":\"000000\",\"biz\":{"
                + "\"serviceTime\":\"2024-01-02 10:00:00\",\"order\":{\"orderId\":\"o1\",\"orderStatus\":\"2\",\"type\":\"1\","
                + "\"originalPrice\":\"6.00\",\"payMoney\":\"3.00\",\"paymentCountdown\":3600000,\"tradeType\":4,"
                + "\"needInvoice\":\"1\",\"invoiceInfo\":\"{\\\"invoiceType\\\":\\\"2\\\",\\\"invoiceTitle\\\":\\\"某公司\\\","
                + "\\\"takerName\\\":\\\"王\\\",\\\"takerTel\\\":\\\"138\\\"}\","
                + "\"audioList\":[{\"audioId\":\"a1\",\"audioTime\":\"95\",\"estimateResult\":\"{\\\"reject\\\":\\\"1\\\"}\"}]}}}");
        assertEquals("o1", order.getOrderid());
        assertTrue(order.isMachine());
        assertEquals(3600000L, order.getPaymentCountdown());
        assertEquals("1", order.getNeedinvoice());
        assertTrue(order.getInvoiceInfo().isEnterprise());
        assertEquals("某公司", order.getInvoiceInfo().getInvoiceTitle());
        assertEquals("王 138", order.getInvoiceInfo().getAddrInfo());
        assertEquals(1, order.getAudioInfos().size());
        assertEquals("1", order.getAudioInfos().get(0).getResult().getReject());
        // With one entry in audioList, the audio size comes back as the string "1".
        assertEquals("1", order.getAudioSize());
    }

    @Test
    public void errorAnswerKeepsItsCodeAndMessage() {
        // An error answer with no biz still yields the 2002 bean type, an OrderDetail, with code
        // and desc filled in and its order fields left null.
        BaseResponse2 result = (BaseResponse2) ResultParseHelper.parseResult(2002,
                "{\"code\":\"200001\",\"desc\":\"订单不存在\"}");
        assertEquals("200001", result.getRetCode());
        assertEquals("订单不存在", result.getDesc());
        assertEquals(null, ((OrderDetail) result).getOrderid());
    }

    @Test
    public void eachSentenceAnswerKeepsItsOwnTranslation() {
        // sentence_type sits beside biz at the top level. The sentence pair's first value is that
        // type and its second is biz.dst, and the two parses keep separate values.
        SentenceResponse partial = (SentenceResponse) ResultParseHelper.parseResult(990006,
                "{\"code\":\"000000\",\"biz\":{\"dst\":\"the weather\"},\"sentence_type\":\"1\"}");
        SentenceResponse whole = (SentenceResponse) ResultParseHelper.parseResult(990006,
                "{\"code\":\"000000\",\"biz\":{\"dst\":\"the weather is nice\"},\"sentence_type\":\"0\"}");
        assertEquals("1", partial.getSentence().getFirst());
        assertEquals("the weather", partial.getSentence().getSecond());
        assertEquals("the weather is nice", whole.getSentence().getSecond());
    }
}
