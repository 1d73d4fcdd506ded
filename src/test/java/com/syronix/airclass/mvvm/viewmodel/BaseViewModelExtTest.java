/*
 * Tests the request extension in BaseViewModelExtKt against a local BackendServer whose /echo
 * route answers with the q parameter as its data. The host preference points requests at that
 * server, and an observer on the view model's loading state writes each change into heard next to
 * the success and failure callbacks. The three tests cover no network, a normal answer and a
 * request whose params throw, and each checks the returned NetError and the order of heard.
 */
package com.syronix.airclass.mvvm.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class BaseViewModelExtTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BaseViewModel viewModel = new BaseViewModel();
    private final List<String> heard = new ArrayList<>();
    private BackendServer server;

    /** A request whose answer is its own word q; a null word cannot be sent. */
    static class Echo extends InputBase {
        private final String q;

        Echo(String q) {
            this.q = q;
            __url = "/echo";
            __aClass = String.class;
        }

        @Override
        public Map<String, Object> getParams() {
            // Throwing while the params are built lets a test see how request handles a failure
            // before anything is sent.
            if (q == null) {
                throw new IllegalStateException("no word");
            }
            return Collections.singletonMap("q", q);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        // The raw query is q=... with q as the only parameter; substring(2) drops the q= and the
        // rest is URL-decoded and sent back as data with errNo 0.
        server.route("/echo", exchange -> BackendServer.reply(exchange,
                "{\"errNo\":0,\"errstr\":\"\",\"data\":\"" + URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring(2), "UTF-8") + "\"}"));
        // Stored before any request, so requests go to the local server's base URL.
        app.getSharedPreferences(HostConfig.PREFERENCES, Context.MODE_PRIVATE).edit().putString("host", server.baseUrl()).commit();
        viewModel.uiState.loading.observeForever(loading -> heard.add("loading " + loading));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private NetError request(String q) {
        // Returns the NetError only when the call fails before sending, as the offline test shows;
        // otherwise null, with the outcome reported through the callbacks.
        return BaseViewModelExtKt.<String>request(viewModel, new Echo(q), data -> {
            heard.add("ok " + data);
            return Unit.INSTANCE;
        }, error -> {
            heard.add("fail " + error.getMessage());
            return Unit.INSTANCE;
        }, true, app);
    }

    @Test
    public void offlineFailsAtOnce() {
        // With no active network, request returns an error with code -3 at once, calls the failure
        // callback and sets loading to false without ever setting it to true.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NetError error = request("d");
        ShadowLooper.idleMainLooper();
        assertTrue(error.getMessage().startsWith("-3:"));
        assertEquals("[fail -3: , loading false]", heard.toString());
    }

    @Test
    public void onlineAnswersWithLoadingAround() throws Exception {
        assertNull(request("d"));
        ShadowLooper.idleMainLooper();
        // The answer comes back over a real socket, so the loop idles the looper every 20 ms until
        // three events are in or about five seconds have passed.
        for (int i = 0; i < 250 && heard.size() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[loading true, ok d, loading false]", heard.toString());
    }

    @Test
    public void aThrowingRequestFailsAndEndsTheLoading() {
        // Params that throw still give null here; the failure callback then reports -1999 and
        // loading is set to false.
        assertNull(request(null));
        ShadowLooper.idleMainLooper();
        assertEquals("[fail -1999: , loading false]", heard.toString());
    }
}
