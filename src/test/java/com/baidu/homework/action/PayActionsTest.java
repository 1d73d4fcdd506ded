/*
 * Drives the page's pay actions from a page opened on the test host and checks two things: the
 * JSON reply the page gets, and the calls the registered pay service records, in order. Pay info
 * is fetched from a local backend whose address is written into the host preference. The pay flows
 * either answer at once from the paid flag or wait for a screen result delivered with
 * Screens.result. The paid flag is static, so every test relies on the teardown resetting it.
 */
package com.baidu.homework.action;

import static com.baidu.homework.action.Screens.awaitReply;
import static com.baidu.homework.action.Screens.result;
import static com.baidu.homework.activity.live.web.WebPages.call;
import static com.baidu.homework.activity.live.web.WebPages.lastScript;
import static com.baidu.homework.activity.live.web.WebPages.reply;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.WebPages;
import com.baidu.homework.base.HostConfig;
import com.baidu.homework.router.service.biz.WxAppletService;
import com.dradenor.router.ServiceFactory;
import com.syronix.pay.PaySdkStandIn;
import com.syronix.pay.api.IPayService;
import com.syronix.wxapplet.WxAppletStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import backend.DeviceRoutes;

@RunWith(RobolectricTestRunner.class)
public class PayActionsTest {
    /**
     * A fresh page per test; actions answer into its web view, where call and reply read the
     * answer back.
     */
    private LiveCacheHybridActivity page;
    private PaySdkStandIn pay;

    @Before
    public void setUp() {
        page = WebPages.open("h://p");
        // The pay service the factory hands out is the one recording calls; the cast throws if a
        // different type is registered.
        pay = (PaySdkStandIn) ServiceFactory.getService(IPayService.class);
    }

    /**
     * The paid flag is static and outlives the test, so it is reset after each one; otherwise a
     * test that sets it would change the replies of the next.
     */
    @After
    public void unpaid() {
        PaySdkStandIn.setPaid(false);
    }

    @Test
    public void fetchPayInfosRepliesTheServersPayInfoOrItsRefusal() throws Exception {
        try (BackendServer server = new BackendServer()) {
            DeviceRoutes routes = new DeviceRoutes(server);
            // Points the host preference at the local server so the action's request reaches it;
            // commit writes synchronously, before the call below.
            RuntimeEnvironment.getApplication().getSharedPreferences(HostConfig.PREFERENCES, 0).edit()
                    .putString("host", server.baseUrl()).commit();
            // The request below asks for skuId 5 with count 1, matching this offer. Its answer
            // arrives from another thread, so awaitReply waits for a script other than the one
            // call returned.
            routes.offer(5, 1);
            String sent = call(page, "fetchPayInfos", "{\"skuId\":5,\"count\":1}");
            assertEquals("{\"errNo\":0,\"errStr\":\"success\",\"data\":{\"payInfo\":\"PI-1\"}}", awaitReply(page, sent));

            // Loading another URL makes that URL the latest script, which is what the second call
            // returns as its marker. This time the server's sold-out refusal, errNo 30001 with
            // empty data, is passed on as the reply unchanged.
            page.getWebView().loadUrl("h://q");
            assertEquals("{\"errNo\":30001,\"errStr\":\"sold out\",\"data\":[]}",
                    awaitReply(page, call(page, "fetchPayInfos", "{\"skuId\":5,\"count\":1}")));
        }
    }

    @Test
    public void commonPayGoesThroughThePaySdkOrThePayResultService() {
        // On the new-SDK path the reply is immediate: status 0 with ok while paid, status 1 once
        // unpaid.
        PaySdkStandIn.setPaid(true);
        String json = "{\"payChannel\":2,\"payInfo\":\"PI-1\",\"payPrice\":990,\"source\":3,\"isNewSdk\":true}";
        assertEquals("{\"status\":0,\"errstr\":\"ok\"}", reply(call(page, "liveCommonFePayPay", json)));
        PaySdkStandIn.setPaid(false);
        assertEquals("{\"status\":1}", reply(call(page, "liveCommonFePayPay", json)));
        // Each new-SDK call first sets the flag, then pays with payInfo, payChannel and source;
        // payPrice is not passed on.
        assertEquals(List.of("setNewSdk(true)", "pay(PI-1,2,3)", "setNewSdk(true)", "pay(PI-1,2,3)"), pay.calls);

        pay.calls.clear();
        // A fresh page, so only the two calls below are waiting for a screen result.
        page = WebPages.open("h://p");
        // called twice, the action hands the one result on once
        for (int i = 0; i < 2; i++) {
            // The replace call flips isNewSdk to false, which routes the call to commonFePay with
            // payPrice, payInfo and payChannel and answers status 1 at once.
            assertEquals("{\"status\":1}", reply(call(page, "liveCommonFePayPay", json.replace("true", "false"))));
        }
        // Request code 4 is the code these calls wait on; the result is recorded as
        // onActivityResult(-1), the value of RESULT_OK.
        result(page, 4, Activity.RESULT_OK, new Intent());
        assertEquals(List.of("setNewSdk(false)", "commonFePay(990,PI-1,2)", "setNewSdk(false)", "commonFePay(990,PI-1,2)", "onActivityResult(-1)"), pay.calls);
    }

    @Test
    public void commonPayWithoutAPayServiceRepliesAFailure() {
        // With no pay service registered, the action calls nothing and answers status -1 with an
        // error text.
        ServiceFactory.register(IPayService.class, null);
        assertEquals("{\"status\":-1,\"errstr\":\"支付失败，PayService为空\"}",
                reply(call(page, "liveCommonFePayPay", "{\"payInfo\":\"PI-1\",\"isNewSdk\":true}")));
    }

    @Test
    public void olderPayHandsThePageOverToThePayResultService() {
        // The older flow passes payPrice, payInfo and payChannel to fePay; the reply to this first
        // call is not checked.
        call(page, "liveFePay", "{\"payChannel\":1,\"payInfo\":\"PI-2\",\"payPrice\":100}");
        // Missing fields fall back to price 0, an empty payInfo and channel 0, as the second
        // recorded call shows, and the reply is status 1.
        assertEquals("{\"status\":1}", reply(call(page, "liveFePay", "{}")));
        assertEquals(List.of("fePay(100,PI-2,1)", "fePay(0,,0)"), pay.calls);
    }

    @Test
    public void rechargeReloadsThePageOnlyAfterItsOwnSuccessfulResult() {
        // Each row is a request code and a result code. Only the first row, code 1 with RESULT_OK,
        // reloads the page, so the reload count, which accumulates on the same web view, stays at
        // 1 afterwards.
        int[][] results = {{1, Activity.RESULT_OK}, {1, Activity.RESULT_CANCELED}, {2, Activity.RESULT_OK}};
        int[] reloads = {1, 1, 1};
        for (int i = 0; i < results.length; i++) {
            String before = lastScript(page.getWebView());
            // Recharge sends no reply at once: the latest script is the same before and after the
            // call.
            assertEquals(before, call(page, "liveFePayRecharge", "{\"studyCoin\":50}"));
            result(page, results[i][0], results[i][1], null);
            assertEquals(reloads[i], shadowOf(page.getWebView().getSystemWebView()).getReloadInvocations());
        }
        // Without studyCoin no recharge is started, so only the three earlier recharge(50,1) calls
        // are recorded.
        call(page, "liveFePayRecharge", "{}");
        assertEquals(List.of("recharge(50,1)", "recharge(50,1)", "recharge(50,1)"), pay.calls);
    }

    @Test
    public void paySuccessTellsThePayResultServiceWithoutAReply() {
        // No script runs, so the latest script is still the page URL, and the pay service hears
        // only onPaySuccess.
        assertEquals("h://p", call(page, "NewFePaySuccess", "{}"));
        assertEquals(List.of("onPaySuccess()"), pay.calls);
    }

    @Test
    public void openWxAppletHandsTheRequestToTheMiniProgramService() throws Exception {
        String json = "{\"appId\":\"a1\",\"path\":\"pages/a\"}";
        // The mini-program service records the request object; its string form must match the JSON
        // sent, so appId and path pass through unchanged.
        call(page, "liveOpenWxApplet", json);
        assertEquals(List.of("openApplet(" + new JSONObject(json) + ")"),
                ((WxAppletStandIn) ServiceFactory.getService(WxAppletService.class)).calls);
    }
}
