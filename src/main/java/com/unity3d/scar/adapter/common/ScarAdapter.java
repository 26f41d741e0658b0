package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import adinfo.AdRequestInfo;

import signals.SignalCallback;

import java.util.List;

/**
 * The scar adapter interface.
 */
public interface ScarAdapter {
    void initialize(Context context, boolean testMode, SignalCallback callback);

    void collectSignals(Context context, List<UnityAdFormat> formats, SignalCallback callback);

    void collectAdSignals(Context context, String placementId, UnityAdFormat adFormat, SignalCallback callback);

    /**
     * ScarAdapterBase looks the ad up by placementId; adUnitId only ends up in the not-found error.
     */
    void show(Activity activity, String adUnitId, String placementId);

    /**
     * Each of the three methods below takes its own callback type.
     */
    void loadInterstitialAd(Context context, AdRequestInfo ad, InterstitialLoadCallback loadCallback);

    void loadRewardedAd(Context context, AdRequestInfo ad, RewardedLoadCallback loadCallback);

    void loadBannerAd(Context context, RelativeLayout bannerView, AdRequestInfo ad, int adWidth, int adHeight, BannerLoadCallback loadCallback);
}
