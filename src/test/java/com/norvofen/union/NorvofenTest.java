/*
 * Drives the game's SDK calls end to end against a local SdkServer and checks each JSON result the
 * listener gets: its code, message, data and calling thread. Each test gets a fresh server and a
 * live Update, and reads results one at a time through next. The Norvofen singleton is shared, so
 * tests call init first to bind a new adapter to this Update and listener.
 */
package com.norvofen.union;

import static com.lt.netgame.Looping.idleUntil;
import static com.lt.netgame.Looping.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lt.netgame.activity.Update;
import com.norvofen.server.SdkServer;
import com.norvofen.union.platform.NorvofenPyw;
import com.norvofen.union.platform.SDKEventListener;
import com.pengyouwan.sdk.api.PYWPlatform;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game's jobs through Norvofen, NorvofenPyw and the PYW stand-in, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NorvofenTest {
    private final LinkedBlockingQueue<JSONObject> results = new LinkedBlockingQueue<JSONObject>();
    private final Norvofen norvofen = Norvofen.getInstance();
    private ActivityController<Update> controller;
    private Update update;
    private SdkServer server;
    private HttpServer emptyServer;
    /**
     * Overwritten by every callback, so it describes the thread of the latest result only.
     */
    private boolean offMainThread;

    /** The game's listener; it stops the process exit that follows code 30 by throwing. */
    private final NorvofenListener listener = new NorvofenListener() {
        @Override
        public void onCallBack(String code) {
            offMainThread = Thread.currentThread() != Looper.getMainLooper().getThread();
            try {
                results.add(new JSONObject(code));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            if (code.contains("\"code\":30")) {
                // Thrown on the main looper, the exception comes out of Looping's idle in the quit
                // test, which catches it there.
                throw new IllegalStateException("exit stopped");
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        // Set before the Update and every SDK call, so they use this test's server; tearDown
        // clears it.
        System.setProperty("fjhttp.base", server.getBaseUrl());
        controller = Robolectric.buildActivity(Update.class).setup();
        update = controller.get();
    }

    @After
    public void tearDown() {
        // Destroying the Update clears its static instance for the next test.
        controller.destroy();
        server.stop();
        if (emptyServer != null) {
            emptyServer.stop(0);
        }
        System.clearProperty("fjhttp.base");
    }

    private JSONObject next() {
        idleUntil(() -> !results.isEmpty());
        return results.poll();
    }

    private void assertNext(int code, String msg) {
        JSONObject result = next();
        // The whole JSON is the failure message, so a wrong code also shows its msg and data.
        assertEquals(result.toString(), code, result.optInt("code"));
        assertEquals(msg, result.optString("msg"));
    }

    private JSONObject initAndLogin() {
        // Each call builds a new adapter for this test's Update and listener.
        norvofen.init(update, listener, true, true);
        assertNext(10, "初始化成功");
        norvofen.login();
        JSONObject login = next();
        assertEquals(login.toString(), 10, login.optInt("code"));
        return login.optJSONObject("data");
    }

    private static Map<String, Object> payInfo(String moneyAmount) {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("LtAppId", "10001");
        info.put("LtInstantId", "1");
        info.put("LtReserve", "gold");
        info.put("ProductName", "gold");
        info.put("MoneyAmount", moneyAmount);
        return info;
    }

    /** A server that answers every call with an empty status and no orderId. */
    private String emptyServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the URL.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Kept in the field so tearDown stops it even when the test fails.
        emptyServer = empty;
        empty.createContext("/", exchange -> {
            // Login and pay both fail against this answer, as loginFailures and payFailures show.
            byte[] body = "{\"status\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        return "http://127.0.0.1:" + empty.getAddress().getPort();
    }

    @Test
    public void initReportsSuccess() {
        norvofen.init(update, listener, true, true);
        assertNext(10, "初始化成功");
    }

    @Test
    public void loginSignsInOnPywThenOnTheServerOffTheUiThread() {
        JSONObject user = initAndLogin();
        // True only if the last callback, the server login's result, came off the main thread.
        assertTrue(offMainThread);
        assertEquals(1, user.optInt("status"));
        assertFalse(user.optJSONObject("content").optString("uid").isEmpty());
        assertFalse(user.has("platform_data"));
    }

    @Test
    public void loginFailures() throws Exception {
        // A NorvofenPyw that never ran init; its login answers code 11.
        NorvofenPyw notInitialised = new NorvofenPyw();
        notInitialised.setUp(update, listener);
        notInitialised.login();
        assertNext(11, "未初始化");

        initAndLogin();
        Bundle error = new Bundle();
        error.putString("sdk_extra_erro", "denied");
        // Feeding event 4 with an error extra to a new SDKEventListener gives code 11 to the
        // current listener.
        new SDKEventListener(update).onEvent(4, error);
        assertNext(11, "登陆失败");

        // The server is swapped between calls, so the next login must pick up the new base URL.
        System.setProperty("fjhttp.base", emptyServer());
        norvofen.login();
        assertNext(11, "登录失败");

        // Binding port 0 and then closing the socket leaves a loopback port with no listener, so
        // the connection is refused and the exception text lands in the message.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("fjhttp.base", "http://127.0.0.1:" + closed.getLocalPort());
        norvofen.login();
        JSONObject result = next();
        assertEquals(11, result.optInt("code"));
        assertTrue(result.optString("msg"), result.optString("msg").matches("登录失败，Exception: .*refused.*"));
    }

    @Test
    public void switchAccountLogsInAgainAndPlatformSwitchIsReported() {
        String first = initAndLogin().optJSONObject("content").optString("uid");
        norvofen.switchAccount();
        JSONObject again = next();
        assertEquals(10, again.optInt("code"));
        assertNotEquals(first, again.optJSONObject("data").optJSONObject("content").optString("uid"));

        // Event 3 with null extras must reach the game as code 40.
        new SDKEventListener(update).onEvent(3, null);
        assertNext(40, "切换用户成功");
    }

    @Test
    public void logoutReportsAndBlocksPay() {
        initAndLogin();
        norvofen.logout();
        assertNext(50, "注销成功");
        norvofen.pay(payInfo("100"));
        assertNext(11, "请先登录");
    }

    @Test
    public void payCreatesTheOrderThenOpensTheChargeCenter() {
        initAndLogin();
        // Since logged matches substrings, any PYW line containing pay_money=10 passes for the
        // amount 1050.
        norvofen.pay(payInfo("1050"));
        idleUntil(() -> logged("SDKCallback", "充值失败:") == 1);
        // The first SDKCallback line is the pay failure, and its text after the prefix is the
        // order id.
        String orderId = ShadowLog.getLogsForTag("SDKCallback").get(0).msg.substring("充值失败:".length());
        assertTrue(orderId, orderId.matches(".+-\\d+"));
        assertEquals(1, logged("PYWPlatform", "pay_money=10"));
        assertEquals(1, logged("PYWPlatform", "order_id=" + orderId));
        assertEquals(1, logged("PYWPlatform", "product_name=gold"));
        // The pay outcome is only logged; the listener got nothing.
        assertTrue(results.isEmpty());

        // setPaid makes the PYW charge succeed; it is reset in finally because the state behind
        // this static call outlives the test.
        PYWPlatform.setPaid(true);
        try {
            norvofen.pay(payInfo("100"));
            idleUntil(() -> logged("SDKCallback", "充值成功:") == 1);
        } finally {
            PYWPlatform.setPaid(false);
        }
    }

    @Test
    public void payFailures() throws Exception {
        initAndLogin();
        norvofen.pay(payInfo("ten"));
        assertNext(21, "取消失败");

        System.setProperty("fjhttp.base", emptyServer());
        norvofen.pay(payInfo("100"));
        JSONObject result = next();
        assertEquals(11, result.optInt("code"));
        assertTrue(result.optString("msg").startsWith("订单创建失败"));

        // With the empty server stopped, order creation meets a refused connection and must still
        // report code 11; the field is cleared so tearDown does not stop it twice.
        emptyServer.stop(0);
        emptyServer = null;
        norvofen.pay(payInfo("100"));
        result = next();
        assertEquals(11, result.optInt("code"));
        assertTrue(result.optString("msg").startsWith("订单创建失败"));
    }

    @Test
    public void quitFromAnyThreadExitsOnTheMainThread() throws Exception {
        norvofen.init(update, listener, true, true);
        assertNext(10, "初始化成功");
        // Joined before the wait, so a result reported on the worker would already be queued and
        // fail the test; only a report posted to the main looper passes.
        Thread worker = new Thread(norvofen::quit);
        worker.start();
        worker.join();
        try {
            idleUntil(() -> !results.isEmpty());
            // Reached only if the listener's exception did not surface.
            fail("the process exit was not reached");
        } catch (IllegalStateException e) {
            assertEquals("exit stopped", e.getMessage());
        }
        assertFalse(offMainThread);
        assertEquals(30, results.poll().optInt("code"));
    }

    @Test
    public void floatViewShowsOnlyForASignedInPywUserAfterInit() throws Exception {
        // PYWPlatform's static currentUser may hold a user from another test; clearing it makes
        // onStart before login see nobody signed in.
        Field user = PYWPlatform.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(null, null);
        norvofen.init(update, listener, true, true);
        next();
        norvofen.onStart();
        assertEquals(0, logged("FloatViewTool", "showFloatView"));

        norvofen.login();
        next();
        assertEquals(1, logged("FloatViewTool", "showFloatView"));
        NorvofenPyw notInitialised = new NorvofenPyw();
        notInitialised.setUp(update, listener);
        // An adapter that never ran init shows nothing, even with a signed-in user.
        notInitialised.onStart();
        assertEquals(1, logged("FloatViewTool", "showFloatView"));
        norvofen.onStart();
        assertEquals(2, logged("FloatViewTool", "showFloatView"));
        norvofen.onStop();
        assertEquals(1, logged("FloatViewTool", "hideFloatView"));
    }

    @Test
    public void uuidIsBuiltFromTheDeviceIdsAndKeepsTheDefaultOnFailure() {
        TelephonyManager telephony = (TelephonyManager) update.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("dev");
        shadowOf(telephony).setSimSerialNumber("sim");
        Settings.Secure.putString(update.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
        NorvofenPyw pyw = new NorvofenPyw();
        // The three hashes equal String.hashCode of each id text, and the expected uuid carries
        // them in hex: 0x1793c, 0x18415 and 0x1bcd7.
        pyw.setUp(update, listener);
        // Hashes 96572 (aid), 99349 (dev) and 113879 (sim).
        assertEquals("00000000-0001-793c-0001-84150001bcd7", pyw.getUuid());

        // Without the phone-state permission the ids cannot be read, and the default uuid must
        // stay.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("00000000-0000-0000-ffff-000000000000", pyw.getUuid());
    }
}
