package com.unity3d.scar.adapter.common;

/**
 * The callback that a interstitial ad load reports to.
 */
public interface h_2 {
}
