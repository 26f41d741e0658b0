package transport.core;

/**
 * The transport runtime's name: the scheduler logs under it.
 */
public final class TransportRuntime {
  private TransportRuntime() {}
}
