package com.google.extra.update;

import android.content.DialogInterface;

import com.google.dmservice.Defender;
import com.google.psoffers.ProgressNotify;

class UpdateHandler$2 implements DialogInterface.OnClickListener {

    final UpdateHandler outer;
    UpdateHandler$2(UpdateHandler updateHandler) {
        outer = updateHandler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ProgressNotify pn = new ProgressNotify(outer.context);
        Defender defender = new Defender();
        defender.notiType = 0;
        defender.linkUrl = outer.updateInfo.url;
        defender.needParam = 0;
        pn.setDownloadListener(new UpdateHandler$2$1(this));
        pn.Notify(defender);
    }
}
