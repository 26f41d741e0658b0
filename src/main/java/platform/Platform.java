package platform;

import com.badlogic.gdx.graphics.Texture;

/**
 * What the game asks of the device it runs on: ads, analytics, remote values, the store and
 * vibration. Each launcher hands its own implementation to GameApp.
 */
public interface Platform {

    interface Callback<T> {
        void onResult(T result);
    }

    interface CompletionListener {
        void onComplete(boolean success);
    }

    void prepare();

    void setBannerVisible(boolean value);

    void showRewardedAd(Callback<Boolean> callback);

    String getLanguage();

    void trackScreen(String name);

    void rateApp();

    void openStorePage(String packageName);

    void logEvent(String name);

    int getRemoteInt(String key, int defaut);

    boolean getRemoteBoolean(String key, boolean defaut);

    String getRemoteString(String key, String defaut);

    void submitScore(long score);

    void showAppOpenAd(CompletionListener callback);

    void trackLevelStart(int level);

    void trackLevelFailed(int level);

    void trackLevelCompleted(int level);

    void trackLevelContinue(int level);

    void trackUseItem(int level, int item);

    void loadTexture(String url, Callback<Texture> callback);

    void showInterstitial();

    boolean isAdReady();

    void vibrate(int length);
}
