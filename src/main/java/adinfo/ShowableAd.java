package adinfo;

import android.app.Activity;

/**
 * A loaded ad that can be shown over an activity.
 */
public interface ShowableAd {
    void show(Activity activity);
}
