package com.unity3d.scar.adapter.common;

/**
 * Receives the adapter's errors.
 */
public interface c_2<T> {
    void handleError(T error);
}
