package com.google.extra.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.libVigame.VigameLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

// 读取更新信息，在主线程显示
class UpdateManager$1 extends Thread {
    final String url;
    final Context ctx;

    UpdateManager$1(String url, Context ctx) {
        this.url = url;
        this.ctx = ctx;
    }

    @Override
    public void run() {
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = new URL(url).openConnection().getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(text.toString("UTF-8"));
            final UpdateInfo info = new UpdateInfo();
            info.updateType = json.optString("updateType");
            info.url = json.optString("url");
            info.description = json.optString("description");
            VigameLog.i("UpdateManager", "updateType=" + info.updateType + " url=" + info.url);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    UpdateManager.showUpdate(ctx, info);
                }
            });
        } catch (Exception e) {
            VigameLog.e("UpdateManager", "check update " + url + ": " + e);
        }
    }
}
