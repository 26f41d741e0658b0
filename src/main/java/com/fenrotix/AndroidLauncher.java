/*
 * Creates the AndroidPlatform before the libGDX view so that GameApp receives it, then gives the
 * view to the platform for setupScreen. Each lifecycle callback is forwarded to the platform.
 * Pause and destroy are forwarded before super; resume, activity results and configuration changes
 * are forwarded after super.
 */
package com.fenrotix;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import game.core.GameApp;

/**
 * The phone's start: the game's view in the content with the ads, and the platform told of the
 * activity's lifecycle.
 */
public class AndroidLauncher extends AndroidApplication {
    /**
     * This is null until onCreate has run, and every forwarding callback dereferences it.
     */
    private AndroidPlatform platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform = new AndroidPlatform(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Immersive mode makes libGDX hide the system bars.
        config.useImmersiveMode = true;
        View view = initializeForView(new GameApp(platform), config);
        platform.setupScreen(view);
    }

    @Override
    protected void onPause() {
        platform.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platform.onResume();
    }

    @Override
    protected void onDestroy() {
        platform.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from any request code are passed on, including InAppUpdateManager's
        // REQUEST_CODE.
        platform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        platform.onConfigChanged(newConfig);
    }
}
