package com.google.extra.update;

import android.widget.Toast;

import com.google.psoffers.DownloadListener;

class UpdateHandler$2$1 implements DownloadListener {

    final UpdateHandler$2 outer;
    UpdateHandler$2$1(UpdateHandler$2 listener) {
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
