package com.unity3d.scar.adapter.common;

/**
 * The callback that a banner ad load reports to.
 */
public interface BannerLoadCallback {
}
