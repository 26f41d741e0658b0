package app.scheduling;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

import transport.jobs.JobScheduler;
import transport.store.EventStore;

/**
 * A JobScheduler that records, for each context, when its next upload is due: now plus the
 * config's delay for the priority, the stored next call time and the attempt.
 */
final class SchedulerModule {
  private SchedulerModule() {}

  static JobScheduler provideScheduler(Context context, EventStore eventStore, SchedulerConfig config, Clock clock) {
    return (transportContext, attempt) -> {
      long delay = config.getScheduleDelay(
          transportContext.getPriority(), eventStore.getNextCallTime(transportContext), attempt);
      eventStore.recordNextCallTime(transportContext, clock.getTime() + delay);
    };
  }
}
