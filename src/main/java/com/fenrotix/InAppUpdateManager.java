/*
 * Fetches update info asynchronously. The success listener returns silently unless an update is
 * available and the immediate type is allowed. If both hold, it starts the immediate flow with
 * REQUEST_CODE. Only a success listener is attached, and a SendIntentException is only logged.
 */
package com.fenrotix;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Asks the Play Store for a newer version and starts the immediate update flow when one is
 * available and allowed.
 */
public class InAppUpdateManager {
    /**
     * The update flow's result reaches the activity's onActivityResult with this request code.
     */
    static final int REQUEST_CODE = 530;

    private final Activity activity;
    private final AppUpdateManager appUpdateManager;

    public InAppUpdateManager(Activity activity) {
        this.activity = activity;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public void startUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // An available update that allows only the flexible type is skipped as well.
            if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                    || !info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) return;
            try {
                appUpdateManager.startUpdateFlowForResult(info, activity,
                        AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                Log.w("update", "update flow not started", e);
            }
        });
    }
}
