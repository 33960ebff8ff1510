/*
 * Each getPicture call starts a new thread that opens the URL and decodes its bytes. The thread
 * then posts one result to the main looper's Handler, so the listener is called once, with the
 * Bitmap or with onFail.
 */
package com.norneVio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.libVigame.VigameLog;

import java.io.InputStream;
import java.net.URL;

/**
 * Reads a picture on its own thread and answers on the main thread.
 */
public class NormalLoadPictrue {
    public interface PicLoadListener {
        void onLoaded(Bitmap bitmap);

        void onFail();
    }

    private final Handler mHandler;

    public NormalLoadPictrue(Context context) {
        // Built on the context's main looper, so results reach the listener on the UI thread
        // whichever thread calls getPicture.
        mHandler = new Handler(context.getMainLooper());
    }

    public void getPicture(final String url, final PicLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openConnection().getInputStream()) {
                    // decodeStream returns null for data that isn't an image, which takes the same
                    // onFail path as a network error.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    VigameLog.e("NormalLoadPictrue", "picture " + url + ": " + e);
                }
                // Copied to a final local because the posted Runnable can only capture effectively
                // final values, and bitmap is assigned twice.
                final Bitmap picture = bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (picture != null) {
                            listener.onLoaded(picture);
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }
}
