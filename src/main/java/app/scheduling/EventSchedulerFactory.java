/*
 * Builds EventScheduler instances for Dagger from one Provider per constructor argument. get asks
 * each provider for a value and passes the results to provideEventScheduler. create wraps a set of
 * providers in a new factory, and provideEventScheduler builds a scheduler directly from values
 * the caller already holds.
 */
package app.scheduling;

import javax.inject.Provider;

import transport.backend.BackendRegistry;

import dagger.internal.Factory;

import transport.jobs.JobScheduler;

import transport.store.EventStore;

import util.task.TaskRunner;

import java.util.concurrent.Executor;

public final class EventSchedulerFactory implements Factory<EventScheduler> {

  private final Provider<Executor> executorProvider;
  private final Provider<BackendRegistry> backendRegistryProvider;
  private final Provider<JobScheduler> jobSchedulerProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<TaskRunner> eventRunnerProvider;

  public EventSchedulerFactory(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendRegistryProvider,
      Provider<JobScheduler> jobSchedulerProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<TaskRunner> eventRunnerProvider) {
    this.executorProvider = executorProvider;
    this.backendRegistryProvider = backendRegistryProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.eventRunnerProvider = eventRunnerProvider;
  }

  public static EventSchedulerFactory create(
    Provider<Executor> executorProvider,
    Provider<BackendRegistry> backendRegistryProvider,
    Provider<JobScheduler> jobSchedulerProvider,
    Provider<EventStore> eventStoreProvider,
    Provider<TaskRunner> eventRunnerProvider) {
    return new EventSchedulerFactory(executorProvider,
        backendRegistryProvider,
        jobSchedulerProvider,
        eventStoreProvider,
        eventRunnerProvider);
  }

  public static EventScheduler provideEventScheduler(
    Executor executor,
    BackendRegistry backendRegistry,
    JobScheduler jobScheduler,
    EventStore eventStore,
    TaskRunner eventRunner) {
    return new EventScheduler(executor, backendRegistry, jobScheduler, eventStore, eventRunner);
  }

  @Override
  public EventScheduler get() {
    // Every call asks each provider again and constructs a new EventScheduler. Whether instances
    // share collaborators depends on how the providers are scoped. The argument order matches the
    // EventScheduler constructor.
    return provideEventScheduler(executorProvider.get(),
        backendRegistryProvider.get(),
        jobSchedulerProvider.get(),
        eventStoreProvider.get(),
        eventRunnerProvider.get());
  }
}
