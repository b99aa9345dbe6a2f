/*
 * Exercises the Alipay and WeChat Pay bridge calls against a local MockWebServer. Before each test
 * the server starts, the three payment addresses in Contants are pointed at it, and the task
 * center is launched. After each test the paid flags set through setPaid are cleared, the original
 * addresses are put back and the server stops. Each test queues JSON replies, calls the bridge,
 * then waits until the expected script appears among those recorded by js().
 */
package com.jalbedor.sm_fl;

import android.os.Looper;
import android.widget.TextView;

import com.jalbedor.sm_fl.utils.Contants;
import com.weilu.pay.api.RxAliPay;
import com.weilu.pay.api.RxWxPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Read when the test object is built, before startServer overwrites these static fields, so
     * stopServer can restore the real addresses for later tests.
     */
    private final String[] saved = {Contants.ALIVIPPAY, Contants.WXVIPPAY, Contants.QUERYTRAN};

    @Before
    public void startServer() throws Exception {
        server.start();
        Contants.ALIVIPPAY = server.url("/pay/ali").toString();
        Contants.WXVIPPAY = server.url("/pay/wx").toString();
        Contants.QUERYTRAN = server.url("/pay/query").toString();
        launch();
    }

    @After
    public void stopServer() throws Exception {
        // The flags are static, so a true value left here would carry into the next test.
        RxAliPay.setPaid(false);
        RxWxPay.setPaid(false);
        Contants.ALIVIPPAY = saved[0];
        Contants.WXVIPPAY = saved[1];
        Contants.QUERYTRAN = saved[2];
        server.shutdown();
    }

    private void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /**
     * Polls up to 250 times with a 20 ms sleep each, about 5 seconds, and idles the main looper on
     * every pass so posted callbacks can add their scripts. On timeout the failure message lists
     * every recorded script.
     */
    private static void await(String script) throws InterruptedException {
        for (int i = 0; i < 250 && !js().contains(script); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(script + " not in " + js(), js().contains(script));
    }

    @Test
    public void aliPayPostsOrderAndPaysItWithAlipay() throws Exception {
        RxAliPay.setPaid(true);
        answer("{\"code\":200,\"tradeNo\":\"T1\",\"detail\":\"app_id=x&out_trade_no=T1\"}");
        bridge().aliPay("tk", "v1", "VIP", "0.01", "r1");
        await("javascript:aliPay('Success','T1')");
        RecordedRequest order = server.takeRequest();
        assertEquals("POST", order.getMethod());
        assertEquals("/pay/ali", order.getPath());
        // The form fields are compared as a set, so their order in the body does not matter.
        assertEquals(new HashSet<>(Arrays.asList("goodsId=v1", "pkgname=com.jalbedor.sm_fl",
                        "goodsName=VIP", "token=tk", "remark=r1", "money=0.01")),
                new HashSet<>(Arrays.asList(order.getBody().readUtf8().split("&"))));
    }

    @Test
    public void wxPayPaysWithWeChatThenAsksForTransaction() throws Exception {
        RxWxPay.setPaid(true);
        // The detail field holds a second JSON object, escaped as a string inside the reply.
        answer("{\"code\":200,\"tradeNo\":\"T2\",\"detail\":\"{\\\"appid\\\":\\\"a\\\",\\\"partnerid\\\":\\\"p\\\","
                + "\\\"noncestr\\\":\\\"n\\\",\\\"timestamp\\\":1700000000,\\\"prepayid\\\":\\\"wxT2\\\",\\\"sign\\\":\\\"s\\\"}\"}");
        // The second queued reply answers the transaction query that follows a WeChat payment.
        answer("{\"code\":200}");
        bridge().wxPay("tk", "v1", "VIP", "0.01", "");
        await("javascript:getQueryTran('wxpaySuccess')");
        assertTrue(js().contains("javascript:wxPay('Success','T2')"));
        assertEquals("/pay/wx", server.takeRequest().getPath());
        RecordedRequest query = server.takeRequest();
        assertEquals("GET", query.getMethod());
        // The query reuses tradeNo T2 from the order reply as transno.
        assertEquals("/pay/query?transno=T2", query.getPath());
    }

    @Test
    public void incompleteRefusedAndUnpaidOrdersReachPageAsErrors() throws Exception {
        // Each row leaves one of token, goods id, name or money empty or null. None of these eight
        // calls may reach the server, as the request count of 3 below shows.
        String[][] missing = {{"", "v", "n", "1"}, {"t", null, "n", "1"}, {"t", "v", "", "1"}, {"t", "v", "n", null}};
        for (String[] a : missing) {
            bridge().aliPay(a[0], a[1], a[2], a[3], "");
            bridge().wxPay(a[0], a[1], a[2], a[3], "");
        }
        answer("{\"code\":500,\"msg\":\"sold out\"}");
        bridge().aliPay("t", "v", "n", "1", "");
        // A server error on the Alipay path reaches the page without a colon, while the WeChat
        // path below uses "Error:".
        await("javascript:aliPay('Errorsold out')");
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("sold out", toast.getText().toString());
        answer("{\"code\":400,\"msg\":\"no goods\"}");
        bridge().wxPay("t", "v", "n", "1", "");
        await("javascript:wxPay('Error:no goods')");
        // The order succeeds with code 200, but the paid flag is still false, so the page is told
        // the payment was cancelled.
        answer("{\"code\":200,\"tradeNo\":\"T3\",\"detail\":\"d\"}");
        bridge().aliPay("t", "v", "n", "1", "");
        await("javascript:aliPay('Error:支付已取消')");
        // Three requests, one for each complete order.
        assertEquals(3, server.getRequestCount());
        assertEquals("/pay/ali", server.takeRequest().getPath());
    }
}
