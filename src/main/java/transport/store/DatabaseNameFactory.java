/*
 * A Dagger factory that supplies the database name as a String: on each get it takes the context
 * from its provider and returns Encoding.encode applied to DatabaseLocation.forContext for that
 * context.
 */
package transport.store;

import android.content.Context;

import internal.Encoding;

public final class DatabaseNameFactory implements dagger.internal.Factory<String> {
  private final javax.inject.Provider<Context> contextProvider;

  public DatabaseNameFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @java.lang.Override
  public String get() {
    return getDatabaseName(contextProvider.get());
  }

  public static DatabaseNameFactory create(javax.inject.Provider<Context> contextProvider) {
    return new DatabaseNameFactory(contextProvider);
  }

  public static String getDatabaseName(Context context) {
    return Encoding.encode(DatabaseLocation.forContext(context));
  }
}
