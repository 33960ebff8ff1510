/* Stand-in for the Mimo ad SDK's ad kinds (see AdWorkerFactory). */
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_INTERSTITIAL, AD_BANNER, AD_REWARDED_VIDEO
}
