package com.unity3d.scar.adapter.common;

/**
 * The callback that an interstitial ad load reports to.
 */
public interface InterstitialLoadCallback {
}
