package services;

import android.app.Activity;

/**
 * Stand-in for the ad network's controller, which is not rebuilt: it is made for the activity the
 * ads would be shown over, and does nothing.
 */
public class AdController {
    public AdController(Activity activity) {
    }
}
