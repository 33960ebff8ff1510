/*
 * Runs a DownloadTask on a new thread and, acting as that task's Handler on the main looper, turns
 * its messages into one notification. Message 161 sizes the progress bar, 162 advances it, then
 * 163 replaces it with an install prompt or 164 removes the notification. The builder and mMax are
 * shared across messages, so one download's messages must arrive in that order.
 * setDownloadListener must be called before Notify, since both Notify and handleMessage call the
 * listener without a null check.
 */
package com.google.psoffers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.dmservice.Defender;
import com.google.extra.SysManager;
import com.google.extra.update.DownloadTask;

import java.io.File;

/**
 * Downloads a file in the background with a progress notification; when it is done, the
 * notification opens the installer on the file.
 */
public class ProgressNotify extends Handler {
    private static final String CHANNEL = "download";
    private static final int NOTIFY_ID = 161;

    private final Context mContext;
    private final NotificationManager mManager;
    private final Notification.Builder mBuilder;
    private DownloadListener mListener;
    private int mMax;

    public ProgressNotify(Context context) {
        // Binding to the main looper makes handleMessage run on the UI thread whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        mContext = context.getApplicationContext();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists leaves it unchanged, so each new instance can
        // make this call again.
        mManager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        mBuilder = new Notification.Builder(mContext, CHANNEL)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle("正在下载");
    }

    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public void Notify(Defender defender) {
        mListener.onStart();
        // silent is false, so the task sends 161 and 162 for the progress bar.
        new Thread(new DownloadTask(defender.linkUrl, this, false)).start();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 161:
                // A length of -1 or 0 keeps the bar indeterminate through the whole download, for
                // example when the server sends no length.
                mMax = msg.arg1;
                mManager.notify(NOTIFY_ID, mBuilder.setProgress(mMax, 0, mMax <= 0).build());
                break;
            case 162:
                mManager.notify(NOTIFY_ID, mBuilder.setProgress(mMax, (Integer) msg.obj, mMax <= 0).build());
                break;
            case 163:
                File file = (File) msg.obj;
                // Android 12 and later require a mutability flag on every PendingIntent, hence
                // FLAG_IMMUTABLE.
                PendingIntent install = PendingIntent.getActivity(mContext, 0,
                        SysManager.getInstallIntent(file), PendingIntent.FLAG_IMMUTABLE);
                // setProgress(0, 0, false) removes the bar, and setAutoCancel clears the
                // notification once it is tapped.
                mManager.notify(NOTIFY_ID, mBuilder.setContentTitle("下载完成，点击安装").setProgress(0, 0, false)
                        .setContentIntent(install).setAutoCancel(true).build());
                mListener.onFinish(file.getPath());
                break;
            case 164:
                // On failure the notification is removed, and only the listener receives the
                // reason.
                mManager.cancel(NOTIFY_ID);
                mListener.onFailed((String) msg.obj);
                break;
        }
    }
}
