/*
 * Implements the game's Platform interface on Android, routing game calls to an ad helper,
 * Firebase Analytics, Firebase Remote Config, an in-app update manager and the Play Store.
 * setupScreen has to run before most other methods, because it creates the layout, the ad helper
 * state, the analytics instance and the remote config instance that they use. Remote values are
 * read as strings and parsed, falling back to the caller's default when the value is empty or the
 * read fails. Analytics and store calls catch their own exceptions, so a failure there does not
 * stop the game. Lifecycle callbacks are forwarded to the ad helper.
 */
package com.fenrotix;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import game.core.GameStorage;

import platform.Platform;

import services.AdController;

import java.util.Locale;

public class AndroidPlatform implements Platform

{
    private AndroidLauncher activity;
    AdHelper adHelper = new AdHelper();
    /**
     * Starts as portrait and is updated by onConfigChanged, but adHelper.init only receives the
     * value held when setupScreen runs.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT ;
    /**
     * Time in milliseconds of the last app-open decision; starting at 0 means the first call
     * passes the interval check with the default 10000 ms interval.
     */
    long lastAppOpenTime = 0;
    FrameLayout layout;
    private FirebaseAnalytics analytics;
    private FirebaseRemoteConfig remoteConfig;
    public AndroidPlatform(AndroidLauncher activity){
        this.activity = activity;
    };
    GoogleSignInAccount signedInAccount = null;
    private InAppUpdateManager updateManager;
    private AdController adController;

    /**
     * The game view is wrapped in a FrameLayout so the ad helper can add its own views beside it.
     * fetchAndActivate in initRemoteConfig is asynchronous, so the hasNewVersion read just after
     * it sees defaults or previously activated values.
     */
    public void setupScreen(View view){
        layout = new FrameLayout(activity);

        layout.addView(view);
        activity.setContentView(layout);
        adHelper.init(activity, this, layout, orientation);
        initAnalytics();
        initHelpers();
        initRemoteConfig();
        initExtras();
        updateManager = new InAppUpdateManager(activity);
        // The update flow starts only when hasNewVersion parses to exactly 1.
        if(getRemoteInt("hasNewVersion", 0) == 1)
            updateManager.startUpdate();

        adController = new AdController(activity);
    }

    void initExtras()
    {
    }

    void initHelpers()
    {
    }

    public void openStore()
    {
        try {
            final String appPackageName = activity.getApplicationContext().getPackageName();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (Exception ignore) {

        }
    }

    @Override
    public void prepare() {

    }

    void initAnalytics() {
        try {
            analytics = FirebaseAnalytics.getInstance(activity);
        } catch (Exception ignored) {}

    }

    public void onTimeEvent(long i) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigChanged(Configuration newConfig) {
        orientation = newConfig.orientation;
    }

    /**
     * The null check and catch keep a failing ad helper from throwing out of the activity
     * lifecycle callback.
     */
    public void onPause() {
        try {
            if (adHelper != null)
                adHelper.onPause();
        }catch (Exception e){
        }
    }


    public void onResume() {
        try {
            if (adHelper != null)
                adHelper.onResume();
        }catch (Exception ignore){ }
    }



    public void onDestroy() {
        try {
            if (adHelper != null) {
                adHelper.onDestroy();
            }
        } catch (Exception ignore) {
        }
    }
    @Override
    public void setBannerVisible(boolean value) {

        adHelper.setBannerVisible(value);
    }

    @Override
    public void showRewardedAd(final Platform.Callback<Boolean> callback) {
        adHelper.showRewarded(new AdHelper.RewardListener() {
            @Override
            public void onResult(boolean isReward) {
                callback.onResult(isReward);
            }
        });
    }

    /**
     * Returns only the language code of the default locale, such as "en", without the country; the
     * other locale parts are only logged.
     */
    @Override
    public String getLanguage() {

        String lang = Locale.getDefault().getLanguage();
        Gdx.app.log("LANG", lang);
        Gdx.app.log("LANG getCountry", Locale.getDefault().getCountry());
        Gdx.app.log("LANG getDisplayCountry", Locale.getDefault().getDisplayCountry());
        Gdx.app.log("LANG getDisplayLanguage", Locale.getDefault().getDisplayLanguage());
        Gdx.app.log("LANG getDisplayName", Locale.getDefault().getDisplayName());
        return lang;
    }


    @Override
    public void trackScreen(String name) {

    }

    @Override
    public void rateApp() {
        openStore();
    }

    @Override
    public void openStorePage(String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception ignore) {
        }
    }

    /**
     * Sends an event with an empty bundle; if analytics failed to initialize it is null, the
     * exception is caught and the event is dropped.
     */
    @Override
    public void logEvent(String name) {
        try {
            Bundle bundle = new Bundle();
            analytics.logEvent(name, bundle);
        } catch (Exception ignore) {

        }
    }

    /**
     * An empty string, text that is not an integer or a missing remoteConfig all give the default;
     * for example "3" returns 3, while "abc" or " 3" fall to defaut through NumberFormatException.
     */
    @Override
    public int getRemoteInt(String key, int defaut) {
        try {
            String value = remoteConfig.getString(key);
            if (value.equals("")) return defaut;
            int v = Integer.parseInt(value);
            Log.i("test", key + "=" + v + " str:" + value);
            return v;
        } catch (Exception e) {
            return defaut;
        }
    }

    /**
     * Defaults come from the XML resource, and a minimum fetch interval of 3600 seconds makes
     * fetches within an hour reuse cached values. The completion listener, tied to the activity,
     * only logs the outcome; later get calls see the activated values.
     */
    public void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                Log.i("remoteconfig", "ok");
                            } else {
                                Log.i("remoteconfig", "false");
                            }

                        }
                    });
        } catch (Exception ignored) {
        }
    }

    /**
     * Forwards the score to the onTimeEvent hook.
     */
    @Override
    public void submitScore(long dt) {
        onTimeEvent(dt);
    }

    /**
     * Calls within the remote appOpenTime interval (default 10000 ms) complete at once with true
     * and change nothing. Outside it, the ad is shown only when the stored count has reached the
     * remote appOpenCount and isShowAppOpen is 1; otherwise the stored count grows by one. For
     * example, with a remote count of 2, two qualifying calls save 1 and 2, and the third shows
     * the ad. The timestamp is updated in both of these cases.
     */
    @Override
    public void showAppOpenAd(final Platform.CompletionListener callback) {
        long interval = getRemoteInt("appOpenTime", 10000);
        int appOpenCount = GameStorage.getInt("appOpenCount", 0);
        if (System.currentTimeMillis() - lastAppOpenTime > interval) {
            if (appOpenCount >= getRemoteInt("appOpenCount", 0) && getRemoteInt("isShowAppOpen", 0) == 1) {
                adHelper.showAppOpen(new AdHelper.AppOpenListener() {
                    @Override
                    public void onResult(boolean success) {
                        // The ad result goes through postRunnable, while both skip paths call the
                        // callback directly.
                        Gdx.app.postRunnable(() -> callback.onComplete(success));
                    }
                });
            } else {
                callback.onComplete(true);
                GameStorage.saveInt("appOpenCount", appOpenCount + 1);
            }
            lastAppOpenTime = System.currentTimeMillis();
        } else {
            callback.onComplete(true);
        }
    }

    /**
     * The level number is part of the event name, so level 12 logs "level_start_12"; the other
     * level tracking methods follow the same pattern.
     */
    @Override
    public void trackLevelStart(int level) {
        try {
            Bundle bundle = new Bundle();
            analytics.logEvent("level_start_" + level, bundle);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void trackLevelFailed(int level) {
        try {
            Bundle bundle = new Bundle();
            analytics.logEvent("level_failed_" + level, bundle);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void trackLevelCompleted(int level) {
        try {
            Bundle bundle = new Bundle();
            analytics.logEvent("level_completed_" + level, bundle);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void trackLevelContinue(int level) {
        try {
            Bundle bundle = new Bundle();
            analytics.logEvent("level_continue_" + level, bundle);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void loadTexture(String text, Platform.Callback<Texture> callback) {

    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, so a non-empty value such
     * as "1" returns false rather than the default.
     */
    @Override
    public boolean getRemoteBoolean(String key, boolean defaut) {
        try {
            String value = remoteConfig.getString(key);
            if (value.equals("")) return defaut;
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return defaut;
        }
    }

    /**
     * The raw value is returned as is; only an empty string or a failed read gives the default.
     */
    @Override
    public String getRemoteString(String key, String defaut) {
        try {
            String value = remoteConfig.getString(key);
            if (value.equals("")) return defaut;
            return value;
        } catch (Exception e) {
            return defaut;
        }
    }

    @Override
    public void showInterstitial() {
        adHelper.showInterstitial();
    }

    /**
     * The item goes into the event name and the level into a "level" parameter, so level 7 with
     * item 2 logs "trackUseItem_2" with level=7.
     */
    @Override
    public void trackUseItem(int level,int item) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("level", level);
            analytics.logEvent("trackUseItem_" + item, bundle);
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean isAdReady() {
        return adHelper.isAdReady();
    }

    @Override
    public void vibrate(int length) {
        GameStorage.vibrate(length);
    }


}
