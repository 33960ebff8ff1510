/* Stand-in for the HyDJ billing SDK's real-name verification answer (see HyDJ). */
package com.xiaomi.hy.dj;

public interface OnRealNameVerifyProcessListener {
    void onSuccess();

    void onFailure();

    void closeProgress();
}
