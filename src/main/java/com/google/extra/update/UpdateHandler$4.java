package com.google.extra.update;

import android.content.DialogInterface;

class UpdateHandler$4 implements DialogInterface.OnClickListener {

    final UpdateHandler outer;
    UpdateHandler$4(UpdateHandler updateHandler) {
        outer = updateHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
