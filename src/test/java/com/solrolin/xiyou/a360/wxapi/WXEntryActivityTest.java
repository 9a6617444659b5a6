/*
 * Robolectric tests of WXEntryActivity, driven through its static fields isShare and callback.
 * With isShare false, starting the activity sends one web-page share built from Global, then sets
 * isShare back to true. An activity started with an intent carrying BaseResp.EXTRA_ERR_CODE passes
 * that answer to callback and finishes, and newIntent passes one on only while isShare is false.
 * The WeChat stub logs under the tag WXAPI, so the assertions count those lines to prove how often
 * each call ran. Because both fields are static and shared by every test, tearDown puts them back
 * after each one.
 */
package com.solrolin.xiyou.a360.wxapi;

import static com.lt.netgame.Looping.idleUntil;
import static com.lt.netgame.Looping.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.joymeng.wxsdk.Global;
import com.joymeng.wxsdk.listener.ShareCallBack;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Records callback names in arrival order, so a test checks both which method each answer
     * picked and that each answer gave exactly one call.
     */
    private final List<String> calls = new ArrayList<String>();

    private final ShareCallBack recorder = new ShareCallBack() {
        public void onSuccess() { calls.add("onSuccess"); }
        public void onCancel() { calls.add("onCancel"); }
        public void onAuthDenied() { calls.add("onAuthDenied"); }
        public void onBack() { calls.add("onBack"); }
    };

    @After
    public void tearDown() {
        // True is the resting state: the second start in sharesTheWebPageOnce shows that a start
        // with isShare true sends nothing and stays open.
        WXEntryActivity.isShare = true;
        WXEntryActivity.callback = null;
    }

    /**
     * Builds the intent WeChat's reply would arrive in; the WXAPIFactory API reads this extra as
     * BaseResp.errCode and hands it to onResp.
     */
    private static Intent answer(int errCode) {
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(BaseResp.EXTRA_ERR_CODE, errCode);
    }

    @Test
    public void sharesTheWebPageOnce() {
        Global.appKey = "wxkey";
        Global.webPageUrl = "https://game.example/share";
        Global.iconUrl = "https://game.example/icon.png";
        Global.title = "title";
        Global.content = "content";
        // False marks a share as pending; the assertions below check that the activity sends it
        // once and sets the flag back to true.
        WXEntryActivity.isShare = false;
        WXEntryActivity share = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        idleUntil(share::isFinishing);
        assertTrue(WXEntryActivity.isShare);
        assertEquals(1, logged("WXAPI", "createWXAPI wxkey"));
        assertEquals(1, logged("WXAPI", "registerApp wxkey"));
        assertEquals(1, logged("WXAPI", "sendReq web page url=https://game.example/share"
                + " icon=https://game.example/icon.png title=title content=content"));

        // isShare is true again here, so this start neither finishes nor sends, and sendReq stays
        // at one logged line.
        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertFalse(again.isFinishing());
        assertEquals(1, logged("WXAPI", "sendReq"));
    }

    @Test
    public void answerReachesTheMatchingCallbackAndFinishes() {
        WXEntryActivity.callback = recorder;
        // The order here pairs with the expected list: ERR_OK gives onSuccess, ERR_USER_CANCEL
        // onCancel, ERR_AUTH_DENIED onAuthDenied, and ERR_SENT_FAILED onBack.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL,
                BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_SENT_FAILED};
        for (int code : codes) {
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer(code)).setup().get().isFinishing());
        }
        assertEquals(List.of("onSuccess", "onCancel", "onAuthDenied", "onBack"), calls);

        // With no callback set, an answer must still finish the activity rather than fail.
        WXEntryActivity.callback = null;
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer(0)).setup().get().isFinishing());
    }

    @Test
    public void newIntentReachesTheApiOnlyWhileAShareIsPending() {
        WXEntryActivity.callback = recorder;
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).setup();
        // Before isShare is set false, a new answer is not handed on, so calls stays empty.
        controller.newIntent(answer(BaseResp.ErrCode.ERR_OK));
        assertTrue(calls.isEmpty());

        // Once a share is pending, the next intent reaches the API: ERR_USER_CANCEL gives onCancel
        // and the activity finishes.
        WXEntryActivity.isShare = false;
        controller.newIntent(answer(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals(List.of("onCancel"), calls);
        assertTrue(controller.get().isFinishing());
    }
}
