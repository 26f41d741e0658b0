package transport.store;

import transport.core.TransportCallback;
import transport.core.TransportContext;

/**
 * An event as the store keeps it: its row id, its context and the event itself.
 */
public final class PersistedEvent {
  private final long id;
  private final TransportContext context;
  private final TransportCallback event;

  public PersistedEvent(long id, TransportContext context, TransportCallback event) {
    this.id = id;
    this.context = context;
    this.event = event;
  }

  public long getId() {
    return id;
  }

  public TransportContext getContext() {
    return context;
  }

  public TransportCallback getEvent() {
    return event;
  }
}
