package com.google.extra.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateHandler$6 implements DialogInterface.OnKeyListener {

    final UpdateHandler outer;
    UpdateHandler$6(UpdateHandler uh) {
        outer = uh;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)
            return true;

        return false;
    }
}
