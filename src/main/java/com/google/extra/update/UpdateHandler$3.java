package com.google.extra.update;

import android.app.Activity;
import android.content.DialogInterface;

class UpdateHandler$3 implements DialogInterface.OnClickListener {

    final UpdateHandler outer;
    UpdateHandler$3(UpdateHandler updateHandler) {
        outer = updateHandler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(outer.updateThread != null)
            outer.updateThread.interrupt();
        ((Activity)outer.context).finish();
        System.exit(0);
    }
}
