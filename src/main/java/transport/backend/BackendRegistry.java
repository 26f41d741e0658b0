package transport.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backends known by name. get returns null for a name that was never registered.
 */
public class BackendRegistry {
  private final Map<String, TransportBackend> backends = new ConcurrentHashMap<>();

  public void register(String name, TransportBackend backend) {
    backends.put(name, backend);
  }

  public TransportBackend get(String name) {
    return backends.get(name);
  }
}
