/*
 * Walks a game's whole start-up under Robolectric and prints the log. The application agents start
 * first, then come the pay and ad calls, an update check the player answers, and the splash
 * hand-over. Every phase drives the main looper through run, which first sleeps so that work
 * posted from background threads reaches the queue. The ad calls come before loadAdSource so that
 * the requests made before it are replayed, and the splash runs last with its own ad id.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.extra.SysManager;
import com.google.extra.update.UpdateManager;
import com.lanreLio.PayAgents.MiApplicationAgent;
import com.norneVio.ADAgents.HeadlineNativeSplashActivity;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseSplashAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.PayParams;

/**
 * The start: a game's calls into the agents, run under Robolectric, which plays Android. It is not
 * part of the test run: `mvn -q test -Dtest=GameExample` runs it and prints the log.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Empty activity that the splash hands over to, named by class in the splash's intent.
     */
    public static class GameActivity extends Activity {
    }

    @Test
    public void play() throws Exception {
        // Application.onCreate
        Application application = RuntimeEnvironment.getApplication();
        SysManager.init(application);
        MiApplicationAgent payApplication = new MiApplicationAgent();
        payApplication.onCreate(application);

        // The game's activity: pay, then ads.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        com.lanreLio.PayAgents.MiAgent pay = new com.lanreLio.PayAgents.MiAgent();
        pay.init(game);
        // Id 1 at 600 matches the fee item that PayAgentTest reads back as gold_600.
        pay.pay(game, new PayParams(1, 600));

        com.norneVio.ADAgents.MiAgent ads = new com.norneVio.ADAgents.MiAgent();
        ads.init(game);
        ADParam banner = new ADParam(1, "banner-code");
        ADParam plaque = new ADParam(2, "plaque-code");
        ADParam video = new ADParam(3, "video-code");
        ads.loadBanner(banner);
        ads.openBanner(banner);
        ads.loadIntersitial(plaque);
        ads.loadVideo(video);
        ads.loadAdSource(new ADSourceParam("mimo-app"));
        // Four seconds lets the SDK init answer and the queued loads finish before the opens.
        run(Duration.ofSeconds(4));
        ads.openIntersitial(plaque);
        ads.openVideo(video);
        run(Duration.ofSeconds(1));
        ads.closeBanner(banner);

        // The update check; the player answers 更新.
        File dir = Files.createTempDirectory("game").toFile();
        File apk = new File(dir, "game.apk");
        // A 4096-byte file gives the update check a file: URL to download.
        Files.write(apk.toPath(), new byte[4096]);
        File update = new File(dir, "update.json");
        // The update document sets updateType to "1", the apk's URL and a description; the
        // dialog's positive button is clicked below.
        Files.write(update.toPath(), ("{\"updateType\": \"1\", \"url\": \"" + apk.toURI()
                + "\", \"description\": \"新版本\"}").getBytes("UTF-8"));
        UpdateManager.checkUpdate(game, update.toURI().toString());
        // Polls in 10 ms steps until the update dialog has been shown.
        while (ShadowAlertDialog.getLatestAlertDialog() == null) {
            run(Duration.ofMillis(10));
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(Duration.ofSeconds(1));

        // The splash, started with its ids, hands over to the game's activity.
        PackageManager pm = application.getPackageManager();
        // Same icon setup as HeadlineNativeSplashActivityTest, since the splash shows the app
        // icon.
        shadowOf(pm).setApplicationIcon(application.getPackageName(), application.getApplicationInfo().loadIcon(pm));
        Intent intent = new Intent(application, HeadlineNativeSplashActivity.class)
                .putExtra(BaseSplashAgent.EXTRA_APP_ID, "tt-app")
                .putExtra(BaseSplashAgent.EXTRA_CODE_ID, "tt-code")
                .putExtra(BaseSplashAgent.EXTRA_AD_ID, 4)
                .putExtra(BaseSplashAgent.EXTRA_MAIN_ACTIVITY, GameActivity.class.getName());
        HeadlineNativeSplashActivity splash = Robolectric.buildActivity(HeadlineNativeSplashActivity.class, intent).setup().get();
        // Runs in 100 ms steps until the splash finishes; ad id 4 keeps its log lines apart from
        // the ads above.
        while (!splash.isFinishing()) {
            run(Duration.ofMillis(100));
        }

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Entries whose tag starts with Lifecycle are left out of the printout.
            if (!item.tag.startsWith("Lifecycle")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        System.out.println("splash handed over to " + shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the main looper for this long, giving background threads time to post to it. */
    private static void run(Duration duration) throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
