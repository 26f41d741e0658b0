package services;

import android.app.Activity;

/**
 * Stand-in for the ad network's controller, which is not rebuilt: it only keeps the activity the
 * ads would be shown over.
 */
public class AdController {
    private final Activity activity;

    public AdController(Activity activity) {
        this.activity = activity;
    }
}
