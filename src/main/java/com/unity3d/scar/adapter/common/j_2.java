package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import adinfo.ShowableAd;

import signals.SignalCallback;
import signals.SignalCollector;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Signal calls go straight to field a. Nothing here assigns a, so a subclass must set it before a,
 * b or c are called.
 */
public abstract class j_2 implements e_2 {
    protected SignalCollector a;
    protected ShowableAd c;

    protected c_2<l_2> d;

    // ads keyed by placement id
    protected Map<String, ShowableAd> b = new ConcurrentHashMap<>();
    public j_2(c_2<l_2> errorHandler) {
        this.d = errorHandler;
    }

    @Override
    public void a(Context context, boolean testMode, SignalCallback callback) {
        a.initialize(context, testMode, callback);
    }

    @Override
    public void b(Context context, List<UnityAdFormat> adFormats, SignalCallback callback) {
        a.collectSignals(context, adFormats, callback);
    }

    @Override
    public void c(Context context, String adUnitId, UnityAdFormat adFormat, SignalCallback callback) {
        a.collectAdSignals(context, adUnitId, adFormat, callback);
    }

    /**
     * Shows the ad stored for the placement.
     *
     * @param adUnitId     Ad Unit Id.
     * @param placementId Placement Id the ad is looked up by.
     */
    @Override
    public void d(final Activity activity, String adUnitId, String placementId) {
        ShowableAd ad = b.get(placementId);
        // A missing placement is reported to the error handler with NO_AD_ERROR instead of
        // throwing.
        if (ad == null) {
            d.handleError(b_2.f(placementId, adUnitId, "Could not find ad for placement '" + placementId + "'."));
            return;
        }
        // The Runnable below reads field c when it runs, not the local ad. The ad stays in map b
        // after showing.
        c = ad;
		k_2.a(new Runnable() {
			@Override
			public void run() {
				c.show(activity);
			}
		});
    }
}
