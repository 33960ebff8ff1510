/* Stand-in for the HyDJ billing SDK's init answer (see HyDJ). */
package com.xiaomi.hy.dj;

public interface InitCallback {
    void onInitCompleted();

    void onInitFail(String errMsg);
}
