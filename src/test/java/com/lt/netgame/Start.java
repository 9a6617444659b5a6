/*
 * Each SDK call is followed by a wait for exactly one listener result, so the steps run strictly
 * in order. Pay is the exception: it is awaited through its SDKCallback log line instead.
 */
package com.lt.netgame;

import static com.lt.netgame.Looping.idleUntil;
import static com.lt.netgame.Looping.logged;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.joymeng.wxsdk.Global;
import com.joymeng.wxsdk.listener.ShareCallBack;
import com.norvofen.server.SdkServer;
import com.norvofen.union.Norvofen;
import com.norvofen.union.NorvofenListener;
import com.solrolin.xiyou.a360.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as Android would: the launcher activity from the manifest, then
 * the activity it starts; then does the game's part on Update and a WeChat share. The first
 * commit's exit handling ends the process after quit.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Results land here from whichever thread the SDK reports on.
     */
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<String>();

    /**
     * Lets the scenario run as a plain Java program, printing failure traces and exiting with 0 on
     * success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private Activity launch(Intent intent) throws Exception {
        // Builds whatever class the intent names, so both the launcher and its successor come from
        // the manifest and from Logo rather than from this test.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== start " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void result(String text) {
        System.out.println("== game gets " + text);
        results.add(text);
    }

    private void await() {
        idleUntil(() -> !results.isEmpty());
        // Drops one result, since the steps only need it to have arrived.
        results.poll();
    }

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer();
        // The local server's base URL, set before the app starts.
        System.setProperty("fjhttp.base", server.getBaseUrl());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Activity logo = launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        // Same wait as LogoTest's awaitStart: a started activity, and Logo finishing.
        idleUntil(() -> shadowOf(logo).peekNextStartedActivity() != null && logo.isFinishing());
        Activity update = launch(shadowOf(logo).getNextStartedActivity());

        Norvofen norvofen = Norvofen.getInstance();
        norvofen.init(update, new NorvofenListener() {
            @Override
            public void onCallBack(String code) {
                result(code);
            }
        }, true, true);
        // init must report once before login runs.
        await();
        norvofen.login();
        await();
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("LtAppId", "10001");
        info.put("LtInstantId", "1");
        info.put("LtReserve", "gold");
        info.put("ProductName", "60 gold");
        info.put("MoneyAmount", "600");
        norvofen.pay(info);
        // The pay outcome goes to the SDKCallback log, not to the listener, so the wait is on that
        // line.
        idleUntil(() -> logged("SDKCallback", "充值") == 1);
        norvofen.switchAccount();
        await();
        norvofen.logout();
        await();

        // Filled before WXEntryActivity is launched.
        Global.appKey = "wx0001";
        Global.webPageUrl = "https://game.example/share";
        Global.iconUrl = "https://game.example/icon.png";
        Global.title = "NetGame";
        Global.content = "Come and play";
        WXEntryActivity.callback = new ShareCallBack() {
            public void onSuccess() { result("ShareCallBack.onSuccess"); }
            public void onCancel() { result("ShareCallBack.onCancel"); }
            public void onAuthDenied() { result("ShareCallBack.onAuthDenied"); }
            public void onBack() { result("ShareCallBack.onBack"); }
        };
        WXEntryActivity.isShare = false;
        Activity share = launch(new Intent(update, WXEntryActivity.class));
        // The first launch ends itself; the second brings an ERR_OK error code in WeChat's reply
        // shape, and one ShareCallBack result is awaited.
        idleUntil(share::isFinishing);
        launch(new Intent(update, WXEntryActivity.class).putExtra(BaseResp.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK));
        await();

        norvofen.quit();
        await();
    }
}
