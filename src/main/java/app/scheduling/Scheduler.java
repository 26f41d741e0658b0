/*
 * Declares the single operation that takes a transport context and callback and reports the
 * outcome through a completion callback.
 */
package app.scheduling;

import transport.callback.CompletionCallback;

import transport.core.TransportCallback;
import transport.core.TransportContext;

public interface Scheduler {

  void schedule(TransportContext context, TransportCallback transportCallback, CompletionCallback callback);
}
