package transport.store;

import transport.Priority;
import transport.TransportContext;

import androidx.annotation.Nullable;

import java.io.Closeable;

/**
 * Closeable, so whoever opens the store closes it.
 */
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
   * May return null when nothing matches, so callers must check the result.
   */
  @Nullable
  PersistedEvent findEvent(TransportContext context, Priority priority);
}
