package transport.store;

import transport.core.TransportCallback;

/**
 * An event as the store keeps it: its row id and the event itself.
 */
public final class PersistedEvent {
  private final long id;
  private final TransportCallback event;

  public PersistedEvent(long id, TransportCallback event) {
    this.id = id;
    this.event = event;
  }

  public long getId() {
    return id;
  }

  public TransportCallback getEvent() {
    return event;
  }
}
