package web.message;

import androidx.annotation.NonNull;

/**
 * Subclasses supply the text and length; getText must never return null.
 */
public abstract class MessageContent {
    /**
     * @return {@link java.lang.CharSequence} containing the text of this message.
     */
    public abstract @NonNull CharSequence getText();

    public abstract int getLength();
}
