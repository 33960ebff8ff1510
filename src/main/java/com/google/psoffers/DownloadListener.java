/*
 * onStart comes from Notify; onFinish or onFailed come later, on the main thread.
 */
package com.google.psoffers;

public interface DownloadListener {
    void onStart();

    void onFailed(String reason);

    void onFinish(String path);
}
