/*
 * Callback pair for an init outcome: success, or failure with an error text.
 */
package com.norneVio.ADAgents;

public interface MiInitListener {
    void initSuccess();

    void initFail(String error);
}
