/*
 * Holds either text or a byte array, and the constructor that is used fixes a type tag. Each data
 * accessor checks that tag and throws IllegalStateException when it does not match. Ports pass
 * through unchanged in both cases.
 */
package web.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Message holding either text or binary data, together with optional message ports.
 */
public class MessagePayload {
    /**
     * These tags record which constructor built the payload, and they are the only two values type
     * ever takes.
     */
    private static final int TYPE_STRING = 0;
    private static final int TYPE_BYTE_ARRAY = 1;

    private final @Nullable String text;
    private final @Nullable byte[] bytes;
    private final int type;
    private final @Nullable MessagePort[] ports;

    /**
     * Text may be null here while the tag is still String, so getText can return null.
     */
    public MessagePayload(@Nullable String text, @Nullable MessagePort[] ports) {
        this.text = text;
        this.bytes = null;
        this.ports = ports;
        this.type = TYPE_STRING;
    }

    public MessagePayload(@NonNull byte[] arrayBuffer,
            @Nullable MessagePort[] ports) {
        // Unlike the text constructor, this one rejects null data with a NullPointerException.
        this.bytes = Objects.requireNonNull(arrayBuffer);
        this.text = null;
        this.ports = ports;
        this.type = TYPE_BYTE_ARRAY;
    }

    private void checkType(int expectedType) {
        if (expectedType != type) {
            throw new IllegalStateException("Wrong data accessor type detected. "
                    + typeName(type) + " expected, but got " + typeName(expectedType));
        }
    }

    private @NonNull String typeName(int type) {
        switch(type) {
            case TYPE_STRING: return "String";
            case TYPE_BYTE_ARRAY: return "ArrayBuffer";
        }
        return "Unknown";
    }

    public @Nullable String getText() {
        checkType(TYPE_STRING);
        return text;
    }

    public @NonNull byte[] getArrayBuffer() {
        // Throws IllegalStateException when this payload holds text instead of bytes.
        checkType(TYPE_BYTE_ARRAY);
        return bytes;
    }

    public @Nullable MessagePort[] getPorts() {
        return ports;
    }
}
