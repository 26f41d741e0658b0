package com.unity3d.scar.adapter.common.scarads;

/**
 * The ad formats the adapter loads.
 */
public enum UnityAdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
