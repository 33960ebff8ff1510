/*
 * Streams a URL into a file in the public Downloads folder, named after the URL's last path
 * segment. It reports through Handler messages that the receiver, such as ProgressNotify, reads on
 * its own looper. run is meant for a worker thread: every result goes out as a message, never as a
 * return value or a thrown exception.
 */
package com.google.extra.update;

import android.os.Environment;
import android.os.Handler;

import com.libVigame.VigameLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the file at url into the Downloads folder and tells the handler: 161 the length
 * (arg1), 162 the bytes so far (obj), then 163 the File or 164 the reason (obj). A silent task
 * sends no progress and sets arg1 of 163 and 164 to 0, as no progress dialog is to be dismissed.
 * It stops when its thread is interrupted.
 */
public class DownloadTask implements Runnable {
    private final String url;
    private final Handler handler;
    private final boolean silent;

    public DownloadTask(String url, Handler handler, boolean silent) {
        this.url = url;
        this.handler = handler;
        this.silent = silent;
    }

    @Override
    public void run() {
        int shown = silent ? 0 : 1;
        try {
            URL source = new URL(url);
            String path = source.getPath();
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            // The name is what follows the last '/': for .../files/game.apk it is game.apk. A path
            // ending in '/' gives an empty name, so file is the folder itself, the
            // FileOutputStream fails and 164 is sent.
            File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
            URLConnection connection = source.openConnection();
            // The stream opens before message 161 is sent, so a URL that can't be read sends only
            // 164. Both streams close before 163 is sent, so the receiver gets a fully written
            // file.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                if (!silent) {
                    // getContentLength is -1 when the length is unknown; ProgressNotify then shows
                    // an indeterminate bar.
                    handler.obtainMessage(161, connection.getContentLength(), 0).sendToTarget();
                }
                byte[] buffer = new byte[8192];
                int total = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // An interrupt ends the loop with neither 163 nor 164, leaving in the file
                    // whatever was written so far.
                    if (Thread.currentThread().isInterrupted()) {
                        VigameLog.i("DownloadTask", "download stopped: " + url);
                        return;
                    }
                    out.write(buffer, 0, n);
                    total += n;
                    if (!silent) {
                        // obj is the running byte count boxed as an Integer; ProgressNotify casts
                        // it back.
                        handler.obtainMessage(162, total).sendToTarget();
                    }
                }
            }
            VigameLog.i("DownloadTask", "downloaded " + url + " to " + file);
            handler.obtainMessage(163, shown, 0, file).sendToTarget();
        } catch (Exception e) {
            VigameLog.e("DownloadTask", "download " + url + ": " + e);
            // e.toString() carries the exception class and message, for a file that does not exist
            // that includes its path.
            handler.obtainMessage(164, shown, 0, e.toString()).sendToTarget();
        }
    }
}
