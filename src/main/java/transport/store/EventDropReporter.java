/*
 * Contract for recording dropped log events with time, reason and collection, reading counters as
 * ClientMetrics, and flushing.
 */
package transport.store;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public interface EventDropReporter {
  void recordDroppedEvent(long timeMillis, LogEventDropped.Reason reason, String inCollection);

  com.google.android.datatransport.runtime.firebase.transport.ClientMetrics getCounters();

  void flush();
}
