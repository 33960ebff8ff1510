/*
 * Identifies an ad request by id and code and records the last status an agent set. Any status may
 * follow any other, and each change is logged at debug level with toString.
 */
package com.norneVio;

import com.libVigame.VigameLog;

/**
 * One ad request: its id, its code and the latest status that the agent reported for it.
 */
public class ADParam {
    public enum Status {
        NONE, LOAD_SUCCESS, LOAD_FAIL, OPENED, OPEN_SUCCESS, OPEN_FAIL, CLICKED, CLOSED
    }

    private final int mId;
    private final String mCode;
    /**
     * NONE until an agent reports the first event.
     */
    private Status mStatus = Status.NONE;

    public ADParam(int id, String code) {
        mId = id;
        mCode = code;
    }

    public int getId() {
        return mId;
    }

    public String getCode() {
        return mCode;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatusLoadSuccess() {
        setStatus(Status.LOAD_SUCCESS);
    }

    public void setStatusLoadFail() {
        setStatus(Status.LOAD_FAIL);
    }

    public void setStatusOpened() {
        setStatus(Status.OPENED);
    }

    public void openSuccess() {
        setStatus(Status.OPEN_SUCCESS);
    }

    public void openFail() {
        setStatus(Status.OPEN_FAIL);
    }

    public void onClicked() {
        setStatus(Status.CLICKED);
    }

    public void setStatusClosed() {
        setStatus(Status.CLOSED);
    }

    /**
     * The only writer of mStatus and it keeps just the last value, so openFail followed by
     * setStatusClosed leaves CLOSED.
     */
    private void setStatus(Status status) {
        mStatus = status;
        VigameLog.d("ADParam", this + " status=" + status);
    }

    @Override
    public String toString() {
        // This is also the text ADManager logs for the request.
        return "id=" + mId + " code=" + mCode;
    }
}
