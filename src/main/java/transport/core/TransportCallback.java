package transport.core;

/**
 * One event to transport: its payload bytes.
 */
public final class TransportCallback {
  private final byte[] payload;

  public TransportCallback(byte[] payload) {
    this.payload = payload;
  }

  public byte[] getPayload() {
    return payload;
  }
}
