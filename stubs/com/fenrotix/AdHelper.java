package com.fenrotix;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network, which is not rebuilt: the banner is a plain view at the bottom of
 * the layout, shown and hidden as asked; a rewarded ad completes rewarded; interstitial and
 * app-open ads complete at once; an ad is ready unless the activity is paused or destroyed.
 */
public class AdHelper {

    public interface RewardListener {
        void onResult(boolean isReward);
    }

    public interface AppOpenListener {
        void onResult(boolean success);
    }

    private AndroidLauncher activity;
    private View banner;
    private boolean paused;
    private boolean destroyed;

    public void init(AndroidLauncher activity, AndroidPlatform platform, FrameLayout layout, int orientation) {
        this.activity = activity;
        TextView view = new TextView(activity);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setVisibility(View.GONE);
        layout.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 150, Gravity.BOTTOM));
        banner = view;
    }

    public void setBannerVisible(boolean visible) {
        activity.runOnUiThread(() -> banner.setVisibility(visible && !destroyed ? View.VISIBLE : View.GONE));
    }

    public void showRewarded(RewardListener listener) {
        listener.onResult(true);
    }

    public void showAppOpen(AppOpenListener listener) {
        listener.onResult(true);
    }

    public void showInterstitial() {
    }

    public boolean isAdReady() {
        return !paused && !destroyed;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
