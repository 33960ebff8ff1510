/*
 * Drives the in-app update screens on this handler's thread. Each message is one of four things:
 * an update offer, a progress-bar setup or change, a finished download to install, or a failure to
 * report. handleMessage turns each into a dialog, a progress change, an install call or a failure
 * prompt. An offer of type 1 allows only two choices: download in a background thread or quit the
 * process. An offer of type 2 hands the download to a notification and can be put off. The static
 * nested listeners reach back through an outer reference to share the context, the current
 * UpdateInfo, the download thread and the single progress dialog.
 */
package com.google.extra.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.dmservice.Defender;
import com.google.extra.SysManager;
import com.google.psoffers.DownloadListener;
import com.google.psoffers.ProgressNotify;

import java.io.File;

public class UpdateHandler extends Handler {
	

	UpdateHandler(Context ctx) {
		super();
		context = ctx;
	}

	/**
	 * Set by the first download click and never cleared here, so later clicks start no second
	 * download; the exit listener interrupts it if it exists.
	 */
	Thread updateThread = null;
	Context context = null;
	ProgressDialog progressDialog = null;
	/**
	 * Holds the offer from the last update message; the download and notify listeners read its
	 * url, so they only work after showUpdateDialog has run.
	 */
	UpdateInfo updateInfo = null;


	DialogInterface.OnClickListener downloadListener = new DownloadClickListener(this);

	DialogInterface.OnClickListener notifyListener = new NotifyClickListener(this);

	DialogInterface.OnClickListener exitListener = new ExitClickListener(this);

	DialogInterface.OnClickListener dismissListener = new DismissClickListener(this);

	@Override
	public void handleMessage(Message msg)
	{
		// On 163 and 164, arg1 above zero means a progress dialog is open and must be closed
		// first; 161 carries the maximum in arg1, 162 the position as a boxed Integer in obj.
		switch(msg.what)
		{
			case 1:
				showUpdateDialog(msg);
				break;
			case 161://显示当前进度
				showProgressDialog(msg.arg1);
				break;
			case 162://设置进度条
				updateProgress((Integer) msg.obj);
				break;
			case 163://更新成功
				if(msg.arg1 > 0)
					dismissProgress();
				SysManager.installApp((File) msg.obj);
				break;
			case 164://更新失败
				if(msg.arg1 > 0)
					dismissProgress();
				showFailDialog((String) msg.obj);
				break;
		}
	}

	private void showUpdateDialog(Message msg) {
		Context ctx = this.context;
        updateInfo = (UpdateInfo) msg.obj;
        // updateType must be a numeric string, or parseInt throws; a number other than 1 or 2
        // leaves both listeners null, so no dialog is shown at all.
        int status = Integer.parseInt(updateInfo.updateType);

		String negativeText = null;
		DialogInterface.OnClickListener positiveListener = null;
		DialogInterface.OnClickListener negativeListener = null;
		switch (status) {
		case 1://不能下次提示
			positiveListener = downloadListener;
			negativeListener = exitListener;
			negativeText = "退出";
			break;
		case 2://能下次提示
			positiveListener = notifyListener;
			negativeListener = dismissListener;
			negativeText = "以后再说";
			break;
		}

		if (positiveListener != null) {
			PackageManager manager = ctx.getPackageManager();
			Drawable iconDrawable = manager
					.getApplicationIcon(ctx.getApplicationInfo());
			// The dialog is not cancelable and its key listener swallows back and search, so only
			// the two buttons can close it.
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
					.setIcon(iconDrawable)
					.setTitle("检测到新版本")
					.setMessage(updateInfo.description)
					.setPositiveButton("更新", positiveListener)
					.setNegativeButton(negativeText, negativeListener)
					.setOnKeyListener(new UpdateDialogKeyListener(this))
					.setCancelable(false);
			Dialog dialog = builder.create();
			dialog.show();
		}
	}
	
	private void showProgressDialog(int max)
	{
		Context ctx = this.context;
		
		// An open dialog is reused, but every setting is applied again, so a new maximum from a
		// later 161 message takes effect.
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(ctx);
		}
		progressDialog.setMessage("正在更新");
		progressDialog.setMax(max);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The only button runs exitListener, which interrupts the download and ends the process
		// rather than just hiding the dialog.
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "以后再说", exitListener);
		progressDialog.setOnKeyListener(new ProgressDialogKeyListener(this));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	private void showFailDialog(String msg)
	{
		Context ctx = this.context;
		PackageManager manager = ctx.getPackageManager();
		Drawable iconDrawable = manager.getApplicationIcon(ctx.getApplicationInfo());
		Dialog dialog = new AlertDialog.Builder(ctx)
		.setIcon(iconDrawable)
		.setTitle("更新失败")
		.setMessage(msg)
		.setPositiveButton("确定", exitListener)
		.create();
		
		dialog.show();	
	}
	
	private void updateProgress(int pos)
	{

		// Progress messages that arrive before a 161 message or after dismissProgress are dropped
		// silently.
		if(progressDialog == null) 
			return;
		progressDialog.setProgress(pos);
	}
	
	private void dismissProgress()
	{
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			// Cleared so the next 161 message builds a fresh dialog and stray 162 messages no
			// longer touch the closed one.
			progressDialog = null;
		}
	}

	static class DownloadClickListener implements DialogInterface.OnClickListener {
		final UpdateHandler outer;
		DownloadClickListener(UpdateHandler updateHandler) {
			outer = updateHandler;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if(outer.updateThread == null) {
				outer.updateThread = new Thread(new DownloadTask(outer.updateInfo.url, outer, false));
				outer.updateThread.start();
			}
		}
	}

	static class NotifyClickListener implements DialogInterface.OnClickListener {

		final UpdateHandler outer;
		NotifyClickListener(UpdateHandler updateHandler) {
			outer = updateHandler;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Instead of a thread here, the url is packed into a Defender and passed to
			// ProgressNotify; the only feedback this class adds is a toast when the download
			// starts.
			ProgressNotify pn = new ProgressNotify(outer.context);
			Defender defender = new Defender();
			defender.notiType = 0;
			defender.linkUrl = outer.updateInfo.url;
			defender.needParam = 0;
			pn.setDownloadListener(new StartToastListener(this));
			pn.Notify(defender);
		}
	}

	static class StartToastListener implements DownloadListener {

		final NotifyClickListener outer;
		StartToastListener(NotifyClickListener listener) {
			outer = listener;
		}

		@Override
		public void onStart() {
			Toast.makeText(outer.outer.context, "正在开始下载", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFailed(String s) {

		}

		@Override
		public void onFinish(String s) {

		}
	}

	static class ExitClickListener implements DialogInterface.OnClickListener {

		final UpdateHandler outer;
		ExitClickListener(UpdateHandler updateHandler) {
			outer = updateHandler;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Interrupts any running download, finishes the activity, and then ends the whole
			// process. The context must be an Activity, or the cast throws.
			if(outer.updateThread != null)
				outer.updateThread.interrupt();
			((Activity)outer.context).finish();
			System.exit(0);
		}
	}

	static class DismissClickListener implements DialogInterface.OnClickListener {

		final UpdateHandler outer;
		DismissClickListener(UpdateHandler updateHandler) {
			outer = updateHandler;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	static class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {

		final UpdateHandler outer;
		UpdateDialogKeyListener(UpdateHandler uh) {
			outer = uh;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returning true consumes back and search, so neither can dismiss the dialog; every
			// other key passes through unhandled.
			if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)
				return true;

			return false;
		}
	}

	static class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {

		final UpdateHandler outer;
		ProgressDialogKeyListener(UpdateHandler uh) {
			outer = uh;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)
				return true;

			return false;
		}
	}
}
