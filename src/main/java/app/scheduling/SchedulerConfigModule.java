package app.scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * The delays between upload attempts: the runtime's defaults on the given clock.
 */
final class SchedulerConfigModule {
  private SchedulerConfigModule() {}

  static SchedulerConfig provideSchedulerConfig(Clock clock) {
    return SchedulerConfig.getDefault(clock);
  }
}
