/*
 * Robolectric tests for ScarAdapterBase, run through a small Adapter subclass. Its load methods do
 * nothing, and its signal collector records each call as a string. The tests check that show runs
 * a stored ad on the main looper even when called from another thread. They also check that an
 * unknown placement reports a no-ad error with its ids, that signal calls are forwarded, and the
 * event, domain, message and arguments each GMAError factory gives.
 */
package com.unity3d.scar.adapter.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adinfo.AdRequestInfo;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import signals.SignalCallback;
import signals.SignalCollector;

@RunWith(RobolectricTestRunner.class)
public class ScarAdapterTest {
    /**
     * The adapter's error handler appends here, so an empty list after a test means no error was
     * reported.
     */
    private final List<AdapterError> errors = new ArrayList<>();
    /**
     * One entry per collector call, in call order, such as "ad unit2 INTERSTITIAL".
     */
    private final List<String> signals = new ArrayList<>();

    /** The smallest adapter: it stores ads by placement and collects signals into a list. */
    private class Adapter extends ScarAdapterBase {
        Adapter() {
            super(errors::add);
            // Assigned into the base class's collector field, so the adapter's signal calls land
            // in this recorder.
            signalCollector = new SignalCollector() {
                public void initialize(Context context, boolean testMode, SignalCallback callback) {
                    signals.add("initialize " + testMode);
                }

                public void collectSignals(Context context, List<UnityAdFormat> formats, SignalCallback callback) {
                    signals.add("signals " + formats);
                }

                public void collectAdSignals(Context context, String adUnitId, UnityAdFormat format, SignalCallback callback) {
                    signals.add("ad " + adUnitId + " " + format);
                }
            };
        }

        /**
         * These load methods do nothing, so an ad reaches loadedAds only when a test puts it
         * there.
         */
        public void loadInterstitialAd(Context context, AdRequestInfo ad, InterstitialLoadCallback loadCallback) {}

        public void loadRewardedAd(Context context, AdRequestInfo ad, RewardedLoadCallback loadCallback) {}

        public void loadBannerAd(Context context, RelativeLayout bannerView, AdRequestInfo ad, int w, int h, BannerLoadCallback loadCallback) {}
    }

    @Test
    public void aStoredAdIsShownOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Adapter adapter = new Adapter();
        List<Activity> shownOver = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        // A fake ad stored under placement p1; it records the activity it is shown over and
        // whether it runs on the main looper.
        adapter.loadedAds.put("p1", over -> {
            shownOver.add(over);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        });
        // show is called from a worker thread, and joining that thread before idling proves the ad
        // was posted rather than run inline.
        Thread caller = new Thread(() -> adapter.show(activity, "unit1", "p1"));
        caller.start();
        caller.join();
        // Nothing has run yet, because show only queued the work on the main looper.
        assertTrue(shownOver.isEmpty());
        // Idling runs the queued show, and onMain confirms it ran on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(activity), shownOver);
        assertEquals(List.of(true), onMain);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void anUnknownPlacementReportsNoAdWithItsIds() {
        // A null activity is enough here, because no ad is stored for p9.
        new Adapter().show(null, "unit1", "p9");
        assertEquals(1, errors.size());
        AdapterError error = errors.get(0);
        assertEquals(GMAEvent.NO_AD_ERROR, error.getEvent());
        assertEquals("GMA", error.getDomain());
        // The arguments are the placement, then the ad unit, then the message naming the
        // placement.
        assertArrayEquals(new Object[] {"p9", "unit1", "Could not find ad for placement 'p9'."}, error.getArgs());
    }

    @Test
    public void signalCallsReachTheCollector() {
        Adapter adapter = new Adapter();
        adapter.initialize(null, true, null);
        adapter.collectSignals(null, List.of(UnityAdFormat.BANNER, UnityAdFormat.REWARDED), null);
        adapter.collectAdSignals(null, "unit2", UnityAdFormat.INTERSTITIAL, null);
        assertEquals(List.of("initialize true", "signals [BANNER, REWARDED]", "ad unit2 INTERSTITIAL"), signals);
    }

    @Test
    public void eachErrorFactoryGivesItsEventAndArguments() {
        AdRequestInfo ad = new AdRequestInfo("p1", "unit1");
        GMAError notLoaded = GMAError.adNotLoaded(ad);
        assertEquals(GMAEvent.AD_NOT_LOADED_ERROR, notLoaded.getEvent());
        assertEquals("Cannot show ad that is not loaded for placement p1", notLoaded.getMessage());
        // The message names only the placement, and the args repeat placement, unit and that
        // message.
        assertArrayEquals(new Object[] {"p1", "unit1", notLoaded.getMessage()}, notLoaded.getArgs());

        GMAError unsupported = GMAError.scarUnsupported("old sdk");
        assertEquals(GMAEvent.SCAR_UNSUPPORTED, unsupported.getEvent());
        // This factory gives no message; its only argument is the reason string.
        assertNull(unsupported.getMessage());
        assertArrayEquals(new Object[] {"old sdk"}, unsupported.getArgs());

        assertEquals(GMAEvent.INTERNAL_LOAD_ERROR, GMAError.internalLoadError(ad, "m").getEvent());
        // Load and show errors for a request both take placement, unit and message as arguments.
        assertArrayEquals(new Object[] {"p1", "unit1", "m"}, GMAError.internalShowError(ad, "m").getArgs());
        assertEquals(GMAEvent.INTERNAL_SHOW_ERROR, GMAError.internalShowError(ad, "m").getEvent());
        GMAError signalsError = GMAError.internalSignalsError("m");
        assertEquals(GMAEvent.INTERNAL_SIGNALS_ERROR, signalsError.getEvent());
        assertArrayEquals(new Object[] {"m"}, signalsError.getArgs());
        // assertSame checks that the domain is the very String instance of the literal, not only
        // an equal one.
        assertSame("GMA", GMAError.noAdError("p", "u", "m").getDomain());
    }
}
