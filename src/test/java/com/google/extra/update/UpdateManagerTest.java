/*
 * Robolectric tests for UpdateManager.checkUpdate, run end to end against an update JSON file and
 * a 20000-byte APK served from file: URLs in a temporary folder. Background work is awaited with
 * waitFor, and main-looper work runs by idling the looper before each assertion. The tests cover
 * the forced and optional dialogs, the no-update and missing-file cases, a forced download with a
 * progress dialog, a failed download, and an optional download that ends in an install
 * notification.
 */
package com.google.extra.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Helpers.logCount;
import static support.Helpers.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.google.extra.SysManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import support.Helpers;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;
    private String apkUrl;

    @Before
    public void setUp() throws Exception {
        // Clears UpdateManager's static updateHandler so a handler left by an earlier test in the
        // same JVM is not reused.
        Helpers.setStatic(UpdateManager.class, "updateHandler", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives SysManager a Context, which installApp needs to start the installer.
        SysManager.init(activity);
        File apk = folder.newFile("game.apk");
        // 20000 zero bytes; the tests check that this length comes through the download unchanged.
        Files.write(apk.toPath(), new byte[20000]);
        // A file: URI, which DownloadTask reads through URLConnection like any other URL; its last
        // segment, game.apk, becomes the downloaded file's name.
        apkUrl = apk.toURI().toString();
    }

    private String updateFile(String updateType, String url) throws Exception {
        File file = folder.newFile();
        // Builds the JSON in the form UpdateInfo describes, with the description the
        // dialog-message assertions expect.
        Files.write(file.toPath(), ("{\"updateType\": \"" + updateType + "\", \"url\": \"" + url
                + "\", \"description\": \"新版本\"}").getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString();
    }

    private AlertDialog checkUpdate(String updateType, String url) throws Exception {
        UpdateManager.checkUpdate(activity, updateFile(updateType, url));
        // The check runs off the main thread, so the dialog appears later.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Resetting the shadow lets later lookups see only dialogs shown after this one.
        ShadowAlertDialog.reset();
        return dialog;
    }

    private static String button(AlertDialog dialog, int which) {
        return dialog.getButton(which).getText().toString();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs what the click posted, such as the dismiss and the start of
        // the download.
        shadowOf(dialog.getContext().getMainLooper()).idle();
    }

    @Test
    public void checkShowsTheDialogOfItsType() throws Exception {
        AlertDialog optional = checkUpdate("2", apkUrl);
        assertEquals("检测到新版本", shadowOf(optional).getTitle().toString());
        assertEquals("新版本", shadowOf(optional).getMessage().toString());
        assertEquals("更新", button(optional, AlertDialog.BUTTON_POSITIVE));
        assertEquals("以后再说", button(optional, AlertDialog.BUTTON_NEGATIVE));
        press(optional, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(optional.isShowing());

        // A new activity for the second check: the forced dialog must be built on the activity
        // passed to that latest call, not on the first one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog forced = checkUpdate("1", apkUrl);
        assertSame(activity, ((ContextWrapper) forced.getContext()).getBaseContext());
        assertEquals("更新", button(forced, AlertDialog.BUTTON_POSITIVE));
        assertEquals("退出", button(forced, AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void noUpdateTypeOrNoFileShowsNothing() throws Exception {
        UpdateManager.checkUpdate(activity, updateFile("", apkUrl));
        UpdateManager.checkUpdate(activity, folder.getRoot().toURI() + "missing.json");
        // Neither call shows a dialog, so the test waits until each has logged its outcome. It
        // then idles the main looper so anything posted runs before asserting that no dialog
        // appeared.
        waitFor(() -> logCount("updateType=") == 1 && logCount("check update") == 1);
        shadowOf(activity.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void forcedUpdateDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        press(checkUpdate("1", apkUrl), AlertDialog.BUTTON_POSITIVE);
        Intent install = waitForStartedActivity();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Max comes from the content length DownloadTask sends in 161 and progress from the last
        // 162, so both equal the file size. The dialog is already dismissed by the time the
        // installer starts.
        assertEquals(20000, progress.getMax());
        assertEquals(20000, progress.getProgress());
        assertFalse(progress.isShowing());
        assertInstallsTheDownload(install);
    }

    @Test
    public void failedDownloadShowsTheFailure() throws Exception {
        press(checkUpdate("1", folder.getRoot().toURI() + "missing.apk"), AlertDialog.BUTTON_POSITIVE);
        // The earlier dialog was reset in checkUpdate, so the latest dialog here is the failure
        // one. Its message carries the exception text that names the missing file.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新失败", shadowOf(failed).getTitle().toString());
        assertTrue(shadowOf(failed).getMessage().toString().contains("missing.apk"));
        assertEquals("确定", button(failed, AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void optionalUpdateDownloadsInANotificationThatInstalls() throws Exception {
        press(checkUpdate("2", apkUrl), AlertDialog.BUTTON_POSITIVE);
        assertEquals("正在开始下载", ShadowToast.getTextOfLatestToast());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification gains a content intent only when the download completes, so this wait
        // ends at completion.
        waitFor(() -> manager.getActiveNotifications().length == 1
                && manager.getActiveNotifications()[0].getNotification().contentIntent != null);
        Notification done = manager.getActiveNotifications()[0].getNotification();
        // The PendingIntent's saved intent is the install intent itself.
        assertInstallsTheDownload(shadowOf(done.contentIntent).getSavedIntent());
    }

    private Intent waitForStartedActivity() throws InterruptedException {
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda store the intent it polled. getNextStartedActivity
        // consumes the intent, so it must be kept on the first non-null read.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void assertInstallsTheDownload(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Checks the downloaded copy rather than the source: the same name and all 20000 bytes.
        File file = new File(install.getData().getPath());
        assertEquals("game.apk", file.getName());
        assertEquals(20000, file.length());
    }
}
