package com.unity3d.scar.adapter.common;

/**
 * Receives the adapter's errors.
 */
public interface ErrorHandler<T> {
    void handleError(T error);
}
