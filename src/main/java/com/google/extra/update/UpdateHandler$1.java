package com.google.extra.update;

import android.content.DialogInterface;

class UpdateHandler$1 implements DialogInterface.OnClickListener {
    final UpdateHandler outer;
    UpdateHandler$1(UpdateHandler updateHandler) {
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
