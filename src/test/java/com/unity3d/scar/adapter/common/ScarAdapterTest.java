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
    private final List<l_2> errors = new ArrayList<>();
    private final List<String> signals = new ArrayList<>();

    /** The smallest adapter: it stores ads by placement and collects signals into a list. */
    private class Adapter extends j_2 {
        Adapter() {
            super(errors::add);
            a = new SignalCollector() {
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

        public void e(Context context, AdRequestInfo ad, h_2 loadCallback) {}

        public void f(Context context, AdRequestInfo ad, g_2 loadCallback) {}

        public void g(Context context, RelativeLayout bannerView, AdRequestInfo ad, int w, int h, f_2 loadCallback) {}
    }

    @Test
    public void aStoredAdIsShownOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Adapter adapter = new Adapter();
        List<Activity> shownOver = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        adapter.b.put("p1", over -> {
            shownOver.add(over);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        });
        Thread caller = new Thread(() -> adapter.d(activity, "unit1", "p1"));
        caller.start();
        caller.join();
        assertTrue(shownOver.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(activity), shownOver);
        assertEquals(List.of(true), onMain);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void anUnknownPlacementReportsNoAdWithItsIds() {
        new Adapter().d(null, "unit1", "p9");
        assertEquals(1, errors.size());
        l_2 error = errors.get(0);
        assertEquals(GMAEvent.NO_AD_ERROR, error.getEvent());
        assertEquals("GMA", error.getDomain());
        assertArrayEquals(new Object[] {"p9", "unit1", "Could not find ad for placement 'p9'."}, error.getArgs());
    }

    @Test
    public void signalCallsReachTheCollector() {
        Adapter adapter = new Adapter();
        adapter.a(null, true, null);
        adapter.b(null, List.of(UnityAdFormat.BANNER, UnityAdFormat.REWARDED), null);
        adapter.c(null, "unit2", UnityAdFormat.INTERSTITIAL, null);
        assertEquals(List.of("initialize true", "signals [BANNER, REWARDED]", "ad unit2 INTERSTITIAL"), signals);
    }

    @Test
    public void eachErrorFactoryGivesItsEventAndArguments() {
        AdRequestInfo ad = new AdRequestInfo("p1", "unit1");
        b_2 notLoaded = b_2.a(ad);
        assertEquals(GMAEvent.AD_NOT_LOADED_ERROR, notLoaded.getEvent());
        assertEquals("Cannot show ad that is not loaded for placement p1", notLoaded.getMessage());
        assertArrayEquals(new Object[] {"p1", "unit1", notLoaded.getMessage()}, notLoaded.getArgs());

        b_2 unsupported = b_2.b("old sdk");
        assertEquals(GMAEvent.SCAR_UNSUPPORTED, unsupported.getEvent());
        assertNull(unsupported.getMessage());
        assertArrayEquals(new Object[] {"old sdk"}, unsupported.getArgs());

        assertEquals(GMAEvent.INTERNAL_LOAD_ERROR, b_2.c(ad, "m").getEvent());
        assertArrayEquals(new Object[] {"p1", "unit1", "m"}, b_2.d(ad, "m").getArgs());
        assertEquals(GMAEvent.INTERNAL_SHOW_ERROR, b_2.d(ad, "m").getEvent());
        b_2 signalsError = b_2.e("m");
        assertEquals(GMAEvent.INTERNAL_SIGNALS_ERROR, signalsError.getEvent());
        assertArrayEquals(new Object[] {"m"}, signalsError.getArgs());
        assertSame("GMA", b_2.f("p", "u", "m").getDomain());
    }
}
