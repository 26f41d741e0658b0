/*
 * Schedules a transport event off the caller's thread. schedule hands the work to the executor,
 * and scheduleEvent looks up the backend named by the context and wraps the transport callback
 * with it. The task runner then persists the event and asks the job scheduler for a job. The
 * completion callback gets null once the task has been handed to the runner, or gets the error
 * when the backend is unknown or a step throws.
 */
package app.scheduling;

import transport.backend.BackendRegistry;
import transport.backend.TransportBackend;

import transport.callback.CompletionCallback;

import transport.core.TransportCallback;
import transport.core.TransportContext;
import transport.core.TransportRuntime;

import transport.jobs.JobScheduler;

import transport.store.EventStore;

import util.task.TaskRunner;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class EventScheduler implements Scheduler {

  private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

  private final Executor executor;
  private final BackendRegistry backendRegistry;
  private final JobScheduler jobScheduler;
  private final EventStore eventStore;
  private final TaskRunner eventRunner;

  public EventScheduler(
    Executor executor, BackendRegistry backendRegistry, JobScheduler jobScheduler, EventStore eventStore, TaskRunner eventRunner) {
    this.executor = executor;
    this.backendRegistry = backendRegistry;
    this.jobScheduler = jobScheduler;
    this.eventStore = eventStore;
    this.eventRunner = eventRunner;
  }

  /**
   * Runs on the task runner. It saves the wrapped event, then schedules a job
   * for the context with 1. It always returns null.
   */
  private Object saveAndSchedule(TransportContext context, TransportCallback callback) {
    eventStore.persist(context, callback);
    jobScheduler.schedule(context, 1);
    return null;
  }

  /**
   * Runs on the executor. onComplete(null) comes right after runTask returns, so whether the store
   * work has finished by then depends on the runner.
   */
  private void scheduleEvent(TransportContext context, CompletionCallback callback, TransportCallback transportCallback) {
    try {
      TransportBackend backend = backendRegistry.get(context.getBackendName());
      // An unknown backend name ends the call with an IllegalArgumentException passed to the
      // callback, and nothing is stored.
      if (backend == null) {
        String message = String.format("Transport backend '%s' is not registered", context.getBackendName());
        logger.warning(message);
        callback.onComplete(new IllegalArgumentException(message));
      } else {
        TransportCallback wrapped = backend.wrap(transportCallback);
        eventRunner.runTask(() -> saveAndSchedule(context, wrapped));
        callback.onComplete(null);
      }
    } catch (Exception error) {
      logger.warning("Error scheduling event " + error.getMessage());
      callback.onComplete(error);
    }
  }

  @Override
  public void schedule(TransportContext context, TransportCallback transportCallback, CompletionCallback callback) {
    // Returns at once, before the backend lookup has run.
    executor.execute(() -> scheduleEvent(context, callback, transportCallback));
  }
}
