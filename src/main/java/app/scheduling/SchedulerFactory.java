/*
 * Supplies the JobScheduler for Dagger. get reads the Android context, the event store, the
 * scheduler config and the clock from their providers and passes them to
 * SchedulerModule.provideScheduler. create wraps the four providers, and provideScheduler builds
 * the scheduler from values the caller already holds.
 */
package app.scheduling;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import transport.jobs.JobScheduler;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.time.Clock;

import transport.store.EventStore;

public final class SchedulerFactory implements Factory<JobScheduler> {

  private final Provider<Context> contextProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<SchedulerConfig> schedulerConfigProvider;
  private final Provider<Clock> clockProvider;

  public SchedulerFactory(
      Provider<Context> contextProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SchedulerConfig> schedulerConfigProvider,
      Provider<Clock> clockProvider) {
    this.contextProvider = contextProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.schedulerConfigProvider = schedulerConfigProvider;
    this.clockProvider = clockProvider;
  }

  public static SchedulerFactory create(
    Provider<Context> contextProvider,
    Provider<EventStore> eventStoreProvider,
    Provider<SchedulerConfig> schedulerConfigProvider,
    Provider<Clock> clockProvider) {
    return new SchedulerFactory(
        contextProvider, eventStoreProvider, schedulerConfigProvider, clockProvider);
  }

  public static JobScheduler provideScheduler(
    Context context,
    EventStore eventStore,
    SchedulerConfig config,
    Clock clock) {
    // checkNotNull turns a null from the module into an exception, so neither this method nor get
    // returns null.
    return Preconditions.checkNotNull(
        SchedulerModule.provideScheduler(context, eventStore, config, clock));
  }

  @Override
  public JobScheduler get() {
    // Each provider is asked once per call, in the order the module method takes its arguments.
    return provideScheduler(
        contextProvider.get(),
        eventStoreProvider.get(),
        schedulerConfigProvider.get(),
        clockProvider.get());
  }
}
