/*
 * Keeps transport events in two SQLite tables. The contexts table has one row per backend name and
 * priority ordinal, holding the next allowed request time. The events table holds each event's
 * context columns, payload blob and a state of pending or sent. persist adds the context row if it
 * is missing and then a pending event; getEventsForContext and hasPendingEvents see only pending
 * rows. recordSent marks rows sent and cleanUp deletes them, while markEventsAsPending puts rows
 * back in the queue.
 */
package transport.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.datatransport.Priority;

import transport.core.TransportCallback;
import transport.core.TransportContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The event store on SQLite: a row per context with its next call time, and a row per event with
 * its context and state, pending until it is recorded as sent.
 */
public class SqliteStore extends SQLiteOpenHelper implements EventStore {
  /**
   * These codes are stored in events.state, so changing them changes the meaning of rows already
   * on disk.
   */
  private static final int PENDING = 0;
  private static final int SENT = 1;

  public SqliteStore(Context context, String name, int version) {
    super(context, name, null, version);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE contexts (backend_name TEXT NOT NULL, priority INTEGER NOT NULL,"
        + " next_request_ms INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (backend_name, priority))");
    db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, backend_name TEXT NOT NULL,"
        + " priority INTEGER NOT NULL, payload BLOB, state INTEGER NOT NULL)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // An upgrade drops both tables and recreates them, so every stored event and call time is
    // lost.
    db.execSQL("DROP TABLE IF EXISTS events");
    db.execSQL("DROP TABLE IF EXISTS contexts");
    onCreate(db);
  }

  /**
   * Priority is stored as its enum ordinal and read back through Priority.values(), so stored rows
   * depend on the order of the constants.
   */
  private static String[] keyOf(TransportContext context) {
    return new String[] {context.getBackendName(), String.valueOf(context.getPriority().ordinal())};
  }

  /**
   * The arguments for backend_name, priority and state, in the order the WHERE clauses name them.
   */
  private static String[] pendingOf(TransportContext context) {
    return new String[] {context.getBackendName(), String.valueOf(context.getPriority().ordinal()),
        String.valueOf(PENDING)};
  }

  private static ContentValues contextValues(TransportContext context) {
    ContentValues values = new ContentValues();
    values.put("backend_name", context.getBackendName());
    values.put("priority", context.getPriority().ordinal());
    return values;
  }

  /**
   * Issues one UPDATE per event, by its row id; an id with no row updates nothing.
   */
  private void setState(Iterable<PersistedEvent> events, int state) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("state", state);
    for (PersistedEvent event : events) {
      db.update("events", values, "_id = ?", new String[] {String.valueOf(event.getId())});
    }
  }

  @Override
  public Iterable<TransportContext> getAllContexts() {
    List<TransportContext> contexts = new ArrayList<>();
    try (Cursor c = getReadableDatabase().query("contexts", new String[] {"backend_name", "priority"},
        null, null, null, null, null)) {
      while (c.moveToNext()) {
        contexts.add(new TransportContext(c.getString(0), Priority.values()[c.getInt(1)]));
      }
    }
    return contexts;
  }

  @Override
  public void recordNextCallTime(TransportContext context, long nextCallTimeMillis) {
    ContentValues values = contextValues(context);
    values.put("next_request_ms", nextCallTimeMillis);
    // CONFLICT_REPLACE on the (backend_name, priority) key overwrites the time of an existing
    // context, or creates the row for a new one.
    getWritableDatabase().insertWithOnConflict("contexts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
  }

  @Override
  public void markEventsAsPending(Iterable<PersistedEvent> events) {
    setState(events, PENDING);
  }

  @Override
  public void recordSent(Iterable<PersistedEvent> events) {
    setState(events, SENT);
  }

  @Override
  public boolean hasPendingEvents(TransportContext context) {
    try (Cursor c = getReadableDatabase().rawQuery(
        "SELECT 1 FROM events WHERE backend_name = ? AND priority = ? AND state = ? LIMIT 1",
        pendingOf(context))) {
      // moveToFirst is true exactly when the LIMIT 1 query found a pending row.
      return c.moveToFirst();
    }
  }

  @Override
  public int cleanUp() {
    // Returns how many sent rows were deleted; pending rows stay.
    return getWritableDatabase().delete("events", "state = ?", new String[] {String.valueOf(SENT)});
  }

  /** The context's pending events, oldest first. */
  @Override
  public Iterable<PersistedEvent> getEventsForContext(TransportContext context) {
    List<PersistedEvent> events = new ArrayList<>();
    try (Cursor c = getReadableDatabase().query("events", new String[] {"_id", "payload"},
        "backend_name = ? AND priority = ? AND state = ?", pendingOf(context), null, null, "_id")) {
      while (c.moveToNext()) {
        events.add(new PersistedEvent(c.getLong(0), new TransportCallback(c.getBlob(1))));
      }
    }
    return events;
  }

  /** 0 for a context that has none recorded. */
  @Override
  public long getNextCallTime(TransportContext context) {
    try (Cursor c = getReadableDatabase().query("contexts", new String[] {"next_request_ms"},
        "backend_name = ? AND priority = ?", keyOf(context), null, null, null)) {
      return c.moveToFirst() ? c.getLong(0) : 0;
    }
  }

  @Override
  public PersistedEvent persist(TransportContext context, TransportCallback event) {
    SQLiteDatabase db = getWritableDatabase();
    // CONFLICT_IGNORE creates a missing context row with next_request_ms at its default of 0, and
    // leaves an existing row and its time as they are.
    db.insertWithOnConflict("contexts", null, contextValues(context), SQLiteDatabase.CONFLICT_IGNORE);
    ContentValues values = contextValues(context);
    values.put("payload", event.getPayload());
    values.put("state", PENDING);
    // insert returns the new row id, or -1 on failure, and the PersistedEvent carries whichever it
    // got.
    long id = db.insert("events", null, values);
    return new PersistedEvent(id, event);
  }
}
