/*
 * Robolectric tests for HeadlineNativeSplashActivity, launched by start with an app id, a code id,
 * ad id 7 and the main activity's class name in its intent. The native ad loader answers on the
 * main looper, so tests either drain the looper or use waitFor where the picture arrives from a
 * background thread. A hand-over means the next started activity is MAIN and the splash is
 * finishing, and reports are counted by log lines that carry the ad id. The tt.ad.image property
 * picks the ad picture and is always cleared after use.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Helpers.logCount;
import static support.Helpers.waitFor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.norneVio.ADParam.Status;
import com.norneVio.BaseSplashAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HeadlineNativeSplashActivityTest {
    /**
     * Compared only by class name; no such activity has to exist, because the started intent is
     * only recorded.
     */
    private static final String MAIN = "com.example.GameActivity";

    @Before
    public void giveTheAppItsIcon() {
        // A device gives the app's own bitmap icon; Robolectric's package manager does not unless told.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setApplicationIcon(RuntimeEnvironment.getApplication().getPackageName(),
                RuntimeEnvironment.getApplication().getApplicationInfo().loadIcon(pm));
    }

    private static HeadlineNativeSplashActivity start(String appId, String codeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadlineNativeSplashActivity.class)
                .putExtra(BaseSplashAgent.EXTRA_APP_ID, appId)
                .putExtra(BaseSplashAgent.EXTRA_CODE_ID, codeId)
                .putExtra(BaseSplashAgent.EXTRA_AD_ID, 7)
                .putExtra(BaseSplashAgent.EXTRA_MAIN_ACTIVITY, MAIN);
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(HeadlineNativeSplashActivity.class, intent).setup().get();
    }

    private static void assertHandedOver(HeadlineNativeSplashActivity splash) {
        // getNextStartedActivity removes the intent it returns, so a second call gives null; the
        // load-error test relies on that.
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MAIN, main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsTheAdThenHandsOverWhenTheCountDownEnds() throws Exception {
        HeadlineNativeSplashActivity splash = start("tt-app", "tt-code");
        ImageView picture = splash.findViewById(R.id.img_vertical_big);
        // Both must hold at once: the picture decoded into the view and the param OPENED.
        waitFor(() -> picture.getDrawable() != null && splash.mADParam.getStatus() == Status.OPENED);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.img_check_immediately).getVisibility());
        // The card is expected to carry the app's label, Game, and the icon registered in
        // giveTheAppItsIcon, with the splash background hidden.
        assertEquals("Game", ((TextView) splash.findViewById(R.id.tv_app_name)).getText().toString());
        assertNotNull(((ImageView) splash.findViewById(R.id.img_app_icon)).getDrawable());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.tt_native_splash_bg).getVisibility());

        // A click on the root view counts as the ad click: status CLICKED and one click log for ad
        // id 7.
        splash.findViewById(R.id.tt_root_view).performClick();
        assertEquals(Status.CLICKED, splash.mADParam.getStatus());
        assertEquals(1, logCount("onADTJ click ok id=7"));

        // Six seconds outlasts the countdown: the load and OPEN_SUCCESS reports come once each,
        // then the param is CLOSED and the game activity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, logCount("onADTJ load ok id=7"));
        assertEquals(1, logCount("id=7 code=tt-code status=OPEN_SUCCESS"));
        assertEquals(Status.CLOSED, splash.mADParam.getStatus());
        assertHandedOver(splash);
    }

    @Test
    public void skipHandsOverAtOnce() {
        HeadlineNativeSplashActivity splash = start("tt-app", "tt-code");
        // Clicking the countdown skips at once, with no looper idling needed before the hand-over.
        splash.findViewById(R.id.countDownView).performClick();
        assertEquals(Status.CLOSED, splash.mADParam.getStatus());
        assertHandedOver(splash);
    }

    @Test
    public void loadErrorOrUnreadablePictureHandsOverWithOpenFail() throws Exception {
        // A blank code id makes the loader report an error, and one load-failed log and an
        // immediate hand-over are expected.
        HeadlineNativeSplashActivity blank = start("tt-app", " ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logCount("onADTJ load failed id=7"));
        assertEquals(Status.CLOSED, blank.mADParam.getStatus());
        assertHandedOver(blank);
        // Two more seconds must bring neither a second failure log nor a second start, so the
        // failure hands over only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, logCount("onADTJ load failed id=7"));
        assertNull(shadowOf(blank).getNextStartedActivity());

        // A missing file lets the load succeed while the picture can't be read; finally clears the
        // property so other tests get the default picture.
        System.setProperty("tt.ad.image", "file:/missing/picture.png");
        try {
            HeadlineNativeSplashActivity unreadable = start("tt-app", "tt-code");
            waitFor(unreadable::isFinishing);
            // Two OPEN_FAIL reports in all: one from the blank-code splash above and one from this
            // splash.
            assertEquals(2, logCount("status=OPEN_FAIL"));
            assertHandedOver(unreadable);
        } finally {
            System.clearProperty("tt.ad.image");
        }
    }

    @Test
    public void missingIdsCloseTheParamAndLoadNothing() {
        // With a null app id the param is expected CLOSED with no report, and the splash stays
        // open without starting the game.
        HeadlineNativeSplashActivity splash = start(null, "tt-code");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Status.CLOSED, splash.mADParam.getStatus());
        assertEquals(0, logCount("onADTJ"));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
