/*
 * Robolectric checks of launch and the splash. They verify that the Application sets up the PYW
 * SDK once, and that Logo shows the channel logo and then its own before starting Update. They
 * also verify that Logo skips logos for the mobile platform or when an Update is already live.
 * Logo's behaviour is read from Robolectric's record of started activities and from the lines it
 * logs under its tag, counted by Looping.logged.
 */
package com.lt.netgame;

import static com.lt.netgame.Looping.idleUntil;
import static com.lt.netgame.Looping.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lt.netgame.activity.Logo;
import com.lt.netgame.activity.Update;
import com.norvofen.union.platform.NorvofenPyw;
import com.solrolin.xiyou.install.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {
    private static final String TAG = "NetGame Logo";

    private static void setConfig(String key, String value) {
        // Writes straight into the package's meta-data, so the next Logo's lookups see the value;
        // the bundle must already exist.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    private static Intent awaitStart(Logo logo) {
        // Both conditions are needed, since a pending start alone does not show that Logo finished
        // itself.
        idleUntil(() -> shadowOf(logo).peekNextStartedActivity() != null && logo.isFinishing());
        // getNextStartedActivity consumes the start, so a later awaitStart waits for a new one.
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(Update.class.getName(), next.getComponent().getClassName());
        // Comparing the whole flag int means no other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        return next;
    }

    /** The center pixel of the logo shown and the background it is shown on. */
    private static void assertShows(Logo logo, int logoColor) {
        ImageView image = logo.findViewById(R.id.lt_netgame_image_logo);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.RGB_565, bitmap.getConfig());
        // RGB_565 keeps 5, 6 and 5 bits per channel, so the mask 0xF8FCF8 keeps just those bits
        // and drops alpha before comparing.
        assertEquals(logoColor, bitmap.getPixel(32, 32) & 0xF8FCF8);
        FrameLayout layout = logo.findViewById(R.id.lt_netgame_layout_logo);
        assertEquals(Color.WHITE, ((ColorDrawable) layout.getBackground()).getColor());
    }

    @Test
    public void launchSetsUpPywWithTheGameKey() {
        // The Application is created before the test runs, so the PYW setup has already run and
        // logged.
        assertSame(RuntimeEnvironment.getApplication(), NetGameApp.getInstance());
        assertEquals(1, logged("PYWPlatform", "initSDK gameKey=pywgamekey0001 listener=SDKEventListener"));
        assertEquals(1, logged("NorvofenUnity", "init step 1"));
        assertEquals(1, logged("NorvofenUnity", "init step 2"));
    }

    @Test
    public void splashShowsChannelLogoThenOwnLogoThenStartsUpdate() {
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        // -1 is Color.WHITE as an int.
        idleUntil(() -> logged(TAG, "setLogo imgId:" + R.drawable.start_logo + ",color:-1") == 1
                && logged(TAG, "setLogo End") == 1);
        assertShows(logo, 0xE07810);
        // The back key is swallowed while the splash runs.
        assertFalse(logo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(logo.isFinishing());

        idleUntil(() -> logged(TAG, "setLogo End") == 2);
        assertEquals(1, logged(TAG, "setLogo imgId:" + R.drawable.lt_netgame_lt_logo + ",color:-1"));
        assertShows(logo, 0x1858C8);
        // Update is not started as soon as the second logo ends; awaitStart then waits for it.
        assertNull(shadowOf(logo).peekNextStartedActivity());
        awaitStart(logo);
    }

    @Test
    public void mobileInitsTheSdkThenShowsOwnLogoOnly() {
        setConfig("access_platform", "mobile");
        // Cleared so the check below sees the instance that this Logo's SDK init sets.
        NorvofenPyw.Instance = null;
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        assertSame(logo, NorvofenPyw.Instance.getActivity());
        awaitStart(logo);
        assertEquals(0, logged(TAG, "setLogo imgId:" + R.drawable.start_logo));
        assertEquals(1, logged(TAG, "setLogo imgId:" + R.drawable.lt_netgame_lt_logo));
    }

    @Test
    public void liveUpdateSkipsLogosAndForwardsExtrasForTencentOnly() {
        ActivityController<Update> update = Robolectric.buildActivity(Update.class).setup();
        Intent launch = new Intent().putExtra("from", "desk");
        try {
            Intent next = awaitStart(Robolectric.buildActivity(Logo.class, launch).setup().get());
            // With a live Update, the launch extras are dropped on the default platform.
            assertNull(next.getExtras());

            setConfig("access_platform", "tencent");
            next = awaitStart(Robolectric.buildActivity(Logo.class, launch).setup().get());
            assertEquals("desk", next.getStringExtra("from"));
            assertEquals(0, logged(TAG, "setLogo"));
        } finally {
            // Destroying it clears Update's static instance, so later tests see no live Update.
            update.destroy();
        }
    }
}
