/*
 * Declares the three signal calls an ad adapter forwards: setup with a test-mode flag, signals for
 * a list of formats, and signals for one ad unit.
 */
package signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import java.util.List;

/**
 * Collects the signals that ad requests carry.
 */
public interface SignalCollector {
    void initialize(Context context, boolean testMode, SignalCallback callback);

    void collectSignals(Context context, List<UnityAdFormat> formats, SignalCallback callback);

    void collectAdSignals(Context context, String adUnitId, UnityAdFormat format, SignalCallback callback);
}
