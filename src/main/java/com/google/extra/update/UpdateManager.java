package com.google.extra.update;

import android.content.Context;
import android.os.Message;

public class UpdateManager {
	private static  UpdateHandler updateHandler = null;
	public static void checkUpdate(Context ctx, String url) {
		UpdateManager$1 thread = new UpdateManager$1(url, ctx);
		thread.start();
	}

	public static void showUpdate(Context ctx, UpdateInfo bi) {
		if(updateHandler == null) {
			updateHandler = new UpdateHandler(ctx);
		}
		updateHandler.context = ctx;
		if (bi != null && !bi.updateType.equals("")) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = bi;
			updateHandler.sendMessage(msg);
		}
	}
}
