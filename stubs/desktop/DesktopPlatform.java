package desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import game.core.GameStorage;

import platform.Platform;

import java.util.Locale;

/**
 * Stand-in for the phone's platform on a computer. Remote values come from the system properties
 * "remote.KEY", else the game's default. Analytics, store pages and rating go to the log. The ad
 * network is not rebuilt: an ad is always ready, a rewarded ad completes rewarded, and the other
 * ads complete at once without showing anything.
 */
public class DesktopPlatform implements Platform {

    private static void log(String what) {
        Gdx.app.log("platform", what);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void setBannerVisible(boolean value) {
        log("banner " + (value ? "shown" : "hidden"));
    }

    @Override
    public void showRewardedAd(Callback<Boolean> callback) {
        log("rewarded ad");
        callback.onResult(true);
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void trackScreen(String name) {
        log("screen " + name);
    }

    @Override
    public void rateApp() {
        log("rate app");
    }

    @Override
    public void openStorePage(String packageName) {
        log("store page " + packageName);
    }

    @Override
    public void logEvent(String name) {
        log("event " + name);
    }

    @Override
    public int getRemoteInt(String key, int defaut) {
        try {
            // An unset property gives null, and parsing null throws NumberFormatException. Unset
            // and non-numeric values both fall back to defaut.
            return Integer.parseInt(System.getProperty("remote." + key));
        } catch (NumberFormatException e) {
            return defaut;
        }
    }

    @Override
    public boolean getRemoteBoolean(String key, boolean defaut) {
        String value = System.getProperty("remote." + key);
        return value == null ? defaut : Boolean.parseBoolean(value);
    }

    @Override
    public String getRemoteString(String key, String defaut) {
        return System.getProperty("remote." + key, defaut);
    }

    @Override
    public void submitScore(long score) {
        log("score " + score);
    }

    @Override
    public void showAppOpenAd(CompletionListener callback) {
        callback.onComplete(true);
    }

    @Override
    public void trackLevelStart(int level) {
        logEvent("level_start_" + level);
    }

    @Override
    public void trackLevelFailed(int level) {
        logEvent("level_failed_" + level);
    }

    @Override
    public void trackLevelCompleted(int level) {
        logEvent("level_completed_" + level);
    }

    @Override
    public void trackLevelContinue(int level) {
        logEvent("level_continue_" + level);
    }

    @Override
    public void trackUseItem(int level, int item) {
        logEvent("trackUseItem_" + item + " level=" + level);
    }

    @Override
    public void loadTexture(String url, Callback<Texture> callback) {
        log("no download of " + url);
    }

    @Override
    public void showInterstitial() {
        log("interstitial");
    }

    @Override
    public boolean isAdReady() {
        return true;
    }

    @Override
    public void vibrate(int length) {
        GameStorage.vibrate(length);
    }
}
