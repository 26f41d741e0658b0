/*
 * Runs the event scheduler against a real SQLite event store under Robolectric. A fixed clock and
 * a direct executor make every call finish before its assertions. setUp creates the store once per
 * test and hands the same instance, through providers, to the scheduler, its sub-scheduler and the
 * tests. Each test can therefore inspect the store directly, and tearDown closes it afterwards.
 */
package transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.scheduling.EventScheduler;
import app.scheduling.EventSchedulerFactory;
import app.scheduling.SchedulerConfigFactory;
import app.scheduling.SchedulerFactory;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import transport.backend.BackendRegistry;
import transport.core.TransportCallback;
import transport.core.TransportContext;
import transport.store.ConfigProviderFactory;
import transport.store.DatabaseNameFactory;
import transport.store.EventStore;
import transport.store.PersistedEvent;
import transport.store.SqliteStore;
import util.task.TaskRunner;

@RunWith(RobolectricTestRunner.class)
public class EventSchedulerTest {
  /**
   * A fixed clock value lets tests compare stored call times against a known now.
   */
  private static final long NOW = 1_000_000L;
  /**
   * Its backend name matches the only backend registered in setUp.
   */
  private final TransportContext context = new TransportContext("cct", Priority.DEFAULT);
  private SqliteStore store;
  private EventScheduler scheduler;
  private final List<Object> outcomes = new ArrayList<>();

  @Before
  public void setUp() {
    Provider<Context> app = RuntimeEnvironment::getApplication;
    store = ConfigProviderFactory.create(app, DatabaseNameFactory.create(app), () -> 1).get();
    Provider<EventStore> storeProvider = () -> store;
    Clock clock = () -> NOW;
    BackendRegistry registry = new BackendRegistry();
    // The one backend rewrites each payload by prefixing "cct:". A test can then tell a stored
    // event went through the backend's decoration.
    registry.register("cct", event -> new TransportCallback(("cct:" + new String(event.getPayload())).getBytes()));
    // Runs each task on the calling thread, so outcomes are already filled when schedule returns.
    Executor direct = Runnable::run;
    TaskRunner runner = TaskRunner.Task2::execute;
    scheduler = EventSchedulerFactory.create(() -> direct, () -> registry,
        SchedulerFactory.create(app, storeProvider, SchedulerConfigFactory.create(() -> clock), () -> clock),
        storeProvider, () -> runner).get();
  }

  @After
  public void tearDown() {
    // Each test gets a new store from setUp, so this one is closed after the test.
    store.close();
  }

  /**
   * Copies an Iterable into a list so tests can count and index it.
   */
  private static List<PersistedEvent> list(Iterable<PersistedEvent> events) {
    List<PersistedEvent> out = new ArrayList<>();
    events.forEach(out::add);
    return out;
  }

  @Test
  public void schedulingStoresTheWrappedEventAndItsNextCallTime() {
    scheduler.schedule(context, new TransportCallback("hi".getBytes()), outcomes::add);

    // A single null outcome means the scheduling succeeded.
    assertEquals(Collections.singletonList(null), outcomes);
    List<PersistedEvent> events = list(store.getEventsForContext(context));
    assertEquals(1, events.size());
    // The stored payload is the decorated one, not the raw "hi".
    assertArrayEquals("cct:hi".getBytes(), events.get(0).getEvent().getPayload());
    assertTrue(store.getNextCallTime(context) > NOW);
  }

  @Test
  public void anUnregisteredBackendFailsAndStoresNothing() {
    TransportContext unknown = new TransportContext("none", Priority.HIGHEST);
    // No backend is registered as "none". The callback receives an IllegalArgumentException, and
    // neither an event nor the context is stored.
    scheduler.schedule(unknown, new TransportCallback("x".getBytes()), outcomes::add);

    assertEquals(1, outcomes.size());
    assertTrue(outcomes.get(0) instanceof IllegalArgumentException);
    assertFalse(store.hasPendingEvents(unknown));
    assertFalse(store.getAllContexts().iterator().hasNext());
  }

  @Test
  public void sentEventsLeavePendingAndCleanUpDropsOnlyThem() {
    PersistedEvent first = store.persist(context, new TransportCallback("a".getBytes()));
    PersistedEvent second = store.persist(context, new TransportCallback("b".getBytes()));
    // Same backend but another priority, so its event lives under a separate context.
    TransportContext other = new TransportContext("cct", Priority.VERY_LOW);
    store.persist(other, new TransportCallback("c".getBytes()));

    // Only the two events of context become sent; other keeps its pending event.
    store.recordSent(List.of(first, second));
    assertFalse(store.hasPendingEvents(context));
    assertTrue(store.hasPendingEvents(other));

    // Putting second back to pending leaves first as the only sent event.
    store.markEventsAsPending(List.of(second));
    List<PersistedEvent> pending = list(store.getEventsForContext(context));
    assertEquals(1, pending.size());
    assertEquals(second.getId(), pending.get(0).getId());

    // cleanUp deletes the one remaining sent event and returns the count. A second call finds
    // none, and second survives as pending.
    assertEquals(1, store.cleanUp());
    assertEquals(0, store.cleanUp());
    assertEquals(1, list(store.getEventsForContext(context)).size());
  }

  @Test
  public void nextCallTimeIsKeptPerContext() {
    TransportContext other = new TransportContext("cct", Priority.HIGHEST);
    // A context with no recorded time gives 0.
    assertEquals(0, store.getNextCallTime(context));
    store.recordNextCallTime(context, 5);
    // The later record replaces the earlier one, so context keeps 7.
    store.recordNextCallTime(context, 7);
    store.recordNextCallTime(other, 9);

    assertEquals(7, store.getNextCallTime(context));
    assertEquals(9, store.getNextCallTime(other));
    List<TransportContext> all = new ArrayList<>();
    store.getAllContexts().forEach(all::add);
    assertEquals(2, all.size());
    // A fresh instance is found, so contexts compare by backend and priority rather than by
    // identity.
    assertTrue(all.contains(new TransportContext("cct", Priority.HIGHEST)));
  }
}
