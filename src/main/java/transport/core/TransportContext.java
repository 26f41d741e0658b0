/*
 * A value type for where events go: a backend name and a priority. SqliteStore keys its contexts
 * rows on exactly these two fields.
 */
package transport.core;

import com.google.android.datatransport.Priority;

import java.util.Objects;

/**
 * Where and how urgently events go: the backend's name and the priority. Equal by value.
 */
public final class TransportContext {
  private final String backendName;
  private final Priority priority;

  public TransportContext(String backendName, Priority priority) {
    this.backendName = backendName;
    this.priority = priority;
  }

  public String getBackendName() {
    return backendName;
  }

  public Priority getPriority() {
    return priority;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof TransportContext)) return false;
    TransportContext other = (TransportContext) o;
    // Priority is an enum, so == compares the constants; hashCode hashes the same two fields, so
    // equal contexts share a hash.
    return backendName.equals(other.backendName) && priority == other.priority;
  }

  @Override
  public int hashCode() {
    return Objects.hash(backendName, priority);
  }
}
