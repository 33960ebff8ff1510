/*
 * Holds the application Context and builds the intent that opens the system package installer on
 * an APK file. init must run before installApp, which otherwise has no Context to start from.
 */
package com.google.extra;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.libVigame.VigameLog;

import java.io.File;

public class SysManager {
    private static Context sContext;

    /**
     * Called once when the app starts, with its Context.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Shared with ProgressNotify for its PendingIntent. NEW_TASK is needed because the intent is
     * started from a non-Activity context.
     */
    public static Intent getInstallIntent(File apk) {
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    // 打开系统安装界面
    public static void installApp(File apk) {
        VigameLog.i("SysManager", "install " + apk);
        sContext.startActivity(getInstallIntent(apk));
    }
}
