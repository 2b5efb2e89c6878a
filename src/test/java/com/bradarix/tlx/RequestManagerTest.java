/*
 * Checks RequestManager against a loopback HTTP server started before each test. The server
 * records the headers and body of the last request and answers with the test's chosen status and
 * body. Each test sets status or answer, then calls send(), which fires one GetTipPointTimeReq and
 * waits for either callback. It then checks the recorded request, or how the reply became data or
 * a TError code, along with any local broadcast the failure raised.
 */
package com.bradarix.tlx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.bean.api.common.GetTipPointTimeReq;
import com.bradarix.tlx.bean.api.common.GetTipPointTimeResp;
import com.bradarix.tlx.library.util.encrypt.impl.algorithm.MD5Util;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * RequestManager against a loopback server that records the request and answers what a test
 * sets: the signed headers, and how the response envelope and HTTP status become success or
 * failure codes.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile, as are
     * the two fields below.
     */
    private volatile Headers received;
    private volatile String receivedBody;
    /**
     * Defaults give a plain success: HTTP 200 and an envelope with Code 0 and an empty Data
     * object.
     */
    private volatile int status = 200;
    private volatile String answer = "{\"Code\":0,\"ErrorMessage\":null,\"Data\":{}}";

    /**
     * Exactly one of these two is set by the callback of send(), which waits until either is
     * non-null.
     */
    private GetTipPointTimeResp data;
    private TError error;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so tests never clash over a fixed one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = exchange.getRequestHeaders();
            // The \A delimiter makes the whole body one token; next() would throw on an empty
            // body, which a request with a JSON body never has.
            receivedBody = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Date", "Thu, 17 Dec 2026 01:00:00 GMT");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Points the app's API host at this server for this test, so RequestManager sends here.
        BradarixApplication.routeApiHost = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, so the next test's server starts clean.
        server.stop(0);
    }

    private void send() throws Exception {
        GetTipPointTimeReq req = new GetTipPointTimeReq();
        req.tipType = 3;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetTipPointTimeResp>() {
            @Override
            public void success(GetTipPointTimeResp resp, String responseJson) {
                data = resp;
            }

            @Override
            public void failure(TError e) {
                error = e;
            }
        });
        // Waits until one callback has run, whichever it is; the test then asserts on the field
        // that was set.
        AppTestSupport.idleUntil("an answer", () -> data != null || error != null);
    }

    /**
     * The returned flag turns true once the app broadcasts the action locally.
     */
    private static boolean[] listenFor(String action) {
        // A one-element array lets the anonymous receiver write a value the caller can still read.
        final boolean[] heard = {false};
        LocalBroadcastManager.getInstance(BradarixApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = true;
            }
        }, new IntentFilter(action));
        return heard;
    }

    @Test
    public void signCoversTheLowercasedHeadersAndTheBody() throws Exception {
        send();
        assertEquals("{\"TipType\":3}", receivedBody);
        // With no one logged in, the request carries UID 0 and an empty Token.
        assertEquals("0", received.getFirst("UID"));
        assertEquals("", received.getFirst("Token"));
        // The signed text takes the headers in alphabetical order of their lowercased names and
        // lowercases the whole key=value string. It then appends & and the body unchanged.
        String text = ("channelsource=" + received.getFirst("ChannelSource")
                + "&clientname=" + received.getFirst("ClientName")
                + "&clientversion=" + received.getFirst("ClientVersion")
                + "&customerdata=" + received.getFirst("CustomerData")
                + "&deviceid=" + received.getFirst("DeviceId")
                + "&devicetype=" + received.getFirst("DeviceType")
                + "&timestamp=" + received.getFirst("Timestamp")
                + "&uid=0").toLowerCase() + "&" + receivedBody;
        // Start at half the length when it is even, else a third. A 10-char text starts at 5 and a
        // 9-char text at 3, and that tail is appended once more before hashing.
        int start = text.length() / (text.length() % 2 == 0 ? 2 : 3);
        assertEquals(MD5Util.md5(text + text.substring(start)), received.getFirst("Sign"));
    }

    @Test
    public void missingDataStillSucceeds() throws Exception {
        // The envelope has no Data at all, yet success still gets a non-null response whose fields
        // are null.
        answer = "{\"Code\":0,\"ErrorMessage\":null}";
        send();
        assertNotNull(data);
        assertNull(data.tipPointUpdateTimes);
    }

    @Test
    public void nonZeroCodeFailsWithTheServersMessage() throws Exception {
        answer = "{\"Code\":530000002,\"ErrorMessage\":{\"MessageContent\":\"原密码错误\"},\"Data\":null}";
        send();
        assertEquals(530000002, error.code);
        assertEquals("原密码错误", error.message);
    }

    @Test
    public void missingCodeFailsAsUnparsable() throws Exception {
        answer = "{\"Data\":{}}";
        send();
        // An envelope without Code becomes the unparsable error -2, even though it has Data.
        assertEquals(-2, error.code);
    }

    @Test
    public void httpErrorStatusFails() throws Exception {
        status = 500;
        send();
        // An HTTP error status fails with -10 whatever the body holds.
        assertEquals(-10, error.code);
    }

    @Test
    public void upgradeCodeAsksForTheUpgrade() throws Exception {
        // The listener is registered before the request, so the broadcast sent while the reply is
        // handled is not missed.
        boolean[] asked = listenFor("com.bradarix.tlx.upgrade");
        answer = "{\"Code\":-13579,\"ErrorMessage\":null,\"Data\":null}";
        send();
        assertEquals(-13579, error.code);
        assertTrue(asked[0]);
    }

    @Test
    public void invalidTokenLogsOut() throws Exception {
        AccountInfoStore account = BradarixApplication.getInstance().getAccountInfoStore();
        // A token and user id are stored first, so the logout has a login to clear.
        account.setUserToken("token-1");
        account.setUserId(7);
        boolean[] loggedOut = listenFor("com.bradarix.tlx.logout");
        answer = "{\"Code\":700000006,\"ErrorMessage\":{\"MessageContent\":\"请重新登录\"},\"Data\":null}";
        send();
        assertEquals(700000006, error.code);
        assertTrue(loggedOut[0]);
        assertFalse(account.isLoggedIn());
    }
}
