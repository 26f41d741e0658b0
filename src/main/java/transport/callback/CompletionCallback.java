package transport.callback;

/**
 * Told the outcome of a schedule call: null when the event was handed on, else the error.
 */
public interface CompletionCallback {
  void onComplete(Exception error);
}
