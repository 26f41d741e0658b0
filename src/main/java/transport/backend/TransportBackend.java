package transport.backend;

import transport.core.TransportCallback;

/**
 * A destination that events are sent to. The scheduler asks it for the event in the form that
 * this backend sends, before the event is stored.
 */
public interface TransportBackend {
  TransportCallback wrap(TransportCallback event);
}
