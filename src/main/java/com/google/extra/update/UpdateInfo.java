/*
 * Plain fields filled from the update JSON; updateType stays a string, so the no-update case is
 * the empty string.
 */
package com.google.extra.update;

/**
 * The update description at the update URL, as JSON:
 * {"updateType": "1", "url": "...apk", "description": "..."}. updateType 1 must update, 2 may
 * update later, "" has no update.
 */
public class UpdateInfo {
    public String url;
    public String updateType;
    public String description;
}
