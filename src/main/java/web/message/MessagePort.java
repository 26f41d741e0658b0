package web.message;

import android.webkit.WebMessagePort;

import androidx.annotation.NonNull;

/**
 * Subclasses must return a non-null platform WebMessagePort.
 */
public abstract class MessagePort {
    /**
     * @return the message port that is represented by this object.
     */
    public abstract @NonNull WebMessagePort getPort();

    public abstract static class Callback {
    }
}
