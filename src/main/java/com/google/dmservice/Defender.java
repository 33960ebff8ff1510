/*
 * Plain holder; of its fields, ProgressNotify.Notify reads only linkUrl.
 */
package com.google.dmservice;

/**
 * What ProgressNotify downloads: linkUrl, with the kind of notification and whether the link
 * takes parameters.
 */
public class Defender {
    public int notiType;
    public String linkUrl;
    public int needParam;
}
