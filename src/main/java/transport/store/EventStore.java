/*
 * Contract for a closeable store of persisted events grouped by TransportContext: events are
 * persisted, listed per context, marked pending or sent and cleaned up, and each context keeps its
 * own next call time.
 */
package transport.store;

import transport.core.TransportCallback;
import transport.core.TransportContext;

import androidx.annotation.Nullable;

import java.io.Closeable;

public interface EventStore extends Closeable {
  Iterable<TransportContext> getAllContexts();

  void recordNextCallTime(TransportContext context, long nextCallTimeMillis);

  void markEventsAsPending(Iterable<PersistedEvent> events);

  void recordSent(Iterable<PersistedEvent> events);

  boolean hasPendingEvents(TransportContext context);

  int cleanUp();

  Iterable<PersistedEvent> getEventsForContext(TransportContext context);

  long getNextCallTime(TransportContext context);

  /**
   * Saves the event for the context and returns it as stored.
   */
  @Nullable
  PersistedEvent persist(TransportContext context, TransportCallback event);
}
