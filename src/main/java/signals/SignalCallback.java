package signals;

/**
 * Receives the outcome of a signal collection.
 */
public interface SignalCallback {
}
