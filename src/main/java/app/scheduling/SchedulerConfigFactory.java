/*
 * Supplies a SchedulerConfig to Dagger by taking a Clock from its provider and passing it to
 * SchedulerConfigModule.provideSchedulerConfig.
 */
package app.scheduling;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.time.Clock;

public final class SchedulerConfigFactory implements Factory<SchedulerConfig> {

  private final Provider<Clock> clockProvider;

  public SchedulerConfigFactory(Provider<Clock> clockProvider) {
    this.clockProvider = clockProvider;
  }

  public static SchedulerConfig provideSchedulerConfig(Clock clock) {
    // Preconditions.checkNotNull makes a null result from the module fail here with an exception
    // instead of being injected.
    return Preconditions.checkNotNull(SchedulerConfigModule.provideSchedulerConfig(clock));
  }

  public static SchedulerConfigFactory create(Provider<Clock> clockProvider) {
    return new SchedulerConfigFactory(clockProvider);
  }

  @Override
  public SchedulerConfig get() {
    return provideSchedulerConfig(clockProvider.get());
  }
}
