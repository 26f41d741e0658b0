package transport.jobs;

import transport.core.TransportContext;

/**
 * Plans the next upload for a context; attempt counts the tries, from 1.
 */
public interface JobScheduler {
  void schedule(TransportContext context, int attempt);
}
