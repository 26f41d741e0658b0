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
 * Signal calls go straight to signalCollector. Nothing here assigns it, so a subclass must set it
 * before the signal methods are called.
 */
public abstract class ScarAdapterBase implements ScarAdapter {
    protected SignalCollector signalCollector;
    protected ShowableAd currentAd;

    protected ErrorHandler<AdapterError> errorHandler;

    // ads keyed by placement id
    protected Map<String, ShowableAd> loadedAds = new ConcurrentHashMap<>();
    public ScarAdapterBase(ErrorHandler<AdapterError> errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void initialize(Context context, boolean testMode, SignalCallback callback) {
        signalCollector.initialize(context, testMode, callback);
    }

    @Override
    public void collectSignals(Context context, List<UnityAdFormat> adFormats, SignalCallback callback) {
        signalCollector.collectSignals(context, adFormats, callback);
    }

    @Override
    public void collectAdSignals(Context context, String adUnitId, UnityAdFormat adFormat, SignalCallback callback) {
        signalCollector.collectAdSignals(context, adUnitId, adFormat, callback);
    }

    /**
     * Shows the ad stored for the placement.
     *
     * @param adUnitId     Ad Unit Id.
     * @param placementId Placement Id the ad is looked up by.
     */
    @Override
    public void show(final Activity activity, String adUnitId, String placementId) {
        ShowableAd ad = loadedAds.get(placementId);
        // A missing placement is reported to the error handler with NO_AD_ERROR instead of
        // throwing.
        if (ad == null) {
            errorHandler.handleError(GMAError.noAdError(placementId, adUnitId, "Could not find ad for placement '" + placementId + "'."));
            return;
        }
        // The Runnable below reads currentAd when it runs, not the local ad. The ad stays in
        // loadedAds after showing.
        currentAd = ad;
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				currentAd.show(activity);
			}
		});
    }
}
