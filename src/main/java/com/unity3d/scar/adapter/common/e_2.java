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
public interface e_2 {
    void a(Context context, boolean testMode, SignalCallback callback);

    void b(Context context, List<UnityAdFormat> formats, SignalCallback callback);

    void c(Context context, String placementId, UnityAdFormat adFormat, SignalCallback callback);

    /**
     * j_2 looks the ad up by placementId; adUnitId only ends up in the not-found error.
     */
    void d(Activity activity, String adUnitId, String placementId);

    /**
     * Each of the three methods below takes its own callback type: h_2, g_2 or f_2.
     */
    void e(Context context, AdRequestInfo ad, h_2 loadCallback);

    void f(Context context, AdRequestInfo ad, g_2 loadCallback);

    void g(Context context, RelativeLayout bannerView, AdRequestInfo ad, int adWidth, int adHeight, f_2 loadCallback);
}
