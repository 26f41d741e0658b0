/*
 * Robolectric tests for AndroidPlatform on an activity that is built but not created. setUp
 * installs a proxy Gdx.app that serves real Android shared preferences and runs posted runnables
 * at once. It then builds GameStorage and hands the platform a plain View as the game view. The
 * tests check the content layout, remote defaults and fallbacks, the app-open ad counter,
 * analytics event names read from the log, store intents and the update flow.
 */
package com.fenrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import game.core.GameStorage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** AndroidPlatform on a launcher that is built but not created: libGDX's view needs EGL. */
@RunWith(RobolectricTestRunner.class)
public class AndroidPlatformTest {
    private AndroidLauncher activity;
    private AndroidPlatform platform;
    private View gameView;
    private final List<Boolean> completions = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AndroidLauncher.class).get();
        // Only getPreferences and postRunnable have behaviour here; every other Application call
        // returns null.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
            new Class<?>[] {Application.class}, (proxy, method, args) -> {
                if (method.getName().equals("getPreferences")) {
                    return new AndroidPreferences(activity.getSharedPreferences((String) args[0], Context.MODE_PRIVATE));
                }
                // The runnable runs on the calling thread before postRunnable returns, so posted
                // work is finished when the platform call under test returns.
                if (method.getName().equals("postRunnable")) ((Runnable) args[0]).run();
                return null;
            });
        // Built after the proxy is in place, so any preferences it asks Gdx.app for come from the
        // activity's shared preferences.
        new GameStorage();
        platform = new AndroidPlatform(activity);
        gameView = new View(activity);
        platform.setupScreen(gameView);
    }

    /**
     * Collects messages logged under the FirebaseAnalytics tag, in log order; each message starts
     * with the event name.
     */
    private static List<String> analytics() {
        List<String> events = new ArrayList<>();
        ShadowLog.getLogsForTag("FirebaseAnalytics").forEach(log -> events.add(log.msg));
        return events;
    }

    @Test
    public void setupPutsTheGameAndTheBannerInTheContentAndReadsTheRemoteDefaults() {
        FrameLayout layout = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(gameView, layout.getChildAt(0));
        // The frame holds two children: the game view first, and one more, which the test name
        // takes to be the banner.
        assertEquals(2, layout.getChildCount());

        // Each expected value differs from the default passed in, so it must come from the
        // platform's own table of defaults.
        assertEquals(10000, platform.getRemoteInt("appOpenTime", 0));
        assertEquals("Redo-3:Hint-2:Shuffle-1", platform.getRemoteString("stVideoreward", ""));
        assertFalse(platform.getRemoteBoolean("is_check_master_level", true));
    }

    @Test
    public void remoteValuesFallBackOnEmptyOrBadValues() {
        // crossData reads as empty, so the default comes back. stVideoreward is not a number, so
        // getRemoteInt gives 7, while getRemoteBoolean returns false for it rather than the
        // default true.
        assertEquals("none", platform.getRemoteString("crossData", "none"));
        assertEquals(7, platform.getRemoteInt("stVideoreward", 7));
        assertEquals(3, platform.getRemoteInt("no_such_key", 3));
        assertTrue(platform.getRemoteBoolean("crossData", true));
        assertFalse(platform.getRemoteBoolean("stVideoreward", true));
    }

    @Test
    public void theAppOpenAdIsCountedOncePerInterval() {
        // Both calls complete with true, but only the first is counted, because the second falls
        // inside the interval.
        platform.showAppOpenAd(completions::add);
        platform.showAppOpenAd(completions::add);
        assertEquals(List.of(true, true), completions);
        assertEquals(1, GameStorage.getInt("appOpenCount", 0));

        // Moving the last show 10001 ms back puts it just past the 10000 ms appOpenTime value, so
        // the third call is counted again.
        platform.lastAppOpenTime = System.currentTimeMillis() - 10001;
        platform.showAppOpenAd(completions::add);
        assertEquals(2, GameStorage.getInt("appOpenCount", 0));
    }

    @Test
    public void levelAndItemEventsReachAnalyticsUnderTheirNames() {
        platform.trackLevelStart(12);
        platform.trackLevelCompleted(12);
        platform.trackLevelFailed(3);
        platform.trackLevelContinue(3);
        platform.trackUseItem(7, 2);
        platform.logEvent("master_level_1");
        List<String> events = analytics();
        // Each message begins with the name and a space. Item use is named by the item, 2, and
        // carries level=7 as a parameter.
        assertTrue(events.get(0).startsWith("level_start_12 "));
        assertTrue(events.get(1).startsWith("level_completed_12 "));
        assertTrue(events.get(2).startsWith("level_failed_3 "));
        assertTrue(events.get(3).startsWith("level_continue_3 "));
        assertTrue(events.get(4).startsWith("trackUseItem_2 ") && events.get(4).contains("level=7"));
        assertTrue(events.get(5).startsWith("master_level_1 "));
    }

    @Test
    public void ratingAndStorePagesOpenTheStore() {
        platform.rateApp();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // rateApp opens a market view intent for the app's own package, in the same form
        // openStorePage builds for any package name.
        assertEquals("market://details?id=com.fenrotix", rate.getDataString());

        platform.openStorePage("com.example.other");
        assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noUpdateFlowStartsWithoutThePlayStore() {
        new InAppUpdateManager(activity).startUpdate();
        // Idling the main looper lets any posted update work run; even so, no activity starts when
        // the Play Store is absent.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
