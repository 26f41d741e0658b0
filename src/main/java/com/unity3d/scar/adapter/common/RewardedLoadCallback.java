package com.unity3d.scar.adapter.common;

/**
 * The callback that a rewarded ad load reports to.
 */
public interface RewardedLoadCallback {
}
