/* Stand-in for the HyDJ billing SDK's pay answer (see HyDJ). */
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onSuccess(String message);

    void onError(int code, String message);
}
