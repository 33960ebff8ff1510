/*
 * Fetches update information over the network and hands it to one shared UpdateHandler.
 * checkUpdate reads the whole response on a background thread and parses it as a JSON object with
 * updateType, url and description. It then posts showUpdate to the main thread. showUpdate creates
 * the handler once, swaps in the newest context each time, and sends a message only when
 * updateType is non-empty.
 */
package com.google.extra.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.libVigame.VigameLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class UpdateManager {
	private static  UpdateHandler updateHandler = null;
	public static void checkUpdate(Context ctx, String url) {
		new CheckThread(url, ctx).start();
	}

	public static void showUpdate(Context ctx, UpdateInfo info) {
		if(updateHandler == null) {
			updateHandler = new UpdateHandler(ctx);
		}
		updateHandler.context = ctx;
		// optString gives an empty string for a missing key, so a response without updateType
		// shows nothing.
		if (info != null && !info.updateType.equals("")) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = info;
			updateHandler.sendMessage(msg);
		}
	}

	// 读取更新信息，在主线程显示
	static class CheckThread extends Thread {
		final String url;
		final Context ctx;

		CheckThread(String url, Context ctx) {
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
				// The body is decoded as UTF-8 only after the stream is fully read and closed by
				// the try-with-resources block.
				JSONObject json = new JSONObject(text.toString("UTF-8"));
				final UpdateInfo info = new UpdateInfo();
				info.updateType = json.optString("updateType");
				info.url = json.optString("url");
				info.description = json.optString("description");
				VigameLog.i("UpdateManager", "updateType=" + info.updateType + " url=" + info.url);
				// showUpdate may create the handler, and a Handler binds to the looper of the
				// thread that builds it, so posting here keeps it on the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						UpdateManager.showUpdate(ctx, info);
					}
				});
			} catch (Exception e) {
				// Network and JSON failures are only logged; no dialog or retry follows.
				VigameLog.e("UpdateManager", "check update " + url + ": " + e);
			}
		}
	}
}
