/*
 * A Dagger factory that builds a SqliteStore from a context, a database name and a schema version,
 * each taken from its own provider. get resolves all three providers on every call and passes them
 * to newInstance, so each call constructs a new store; create and newInstance let callers build
 * the factory or the store directly.
 */
package transport.store;

import android.content.Context;

public final class ConfigProviderFactory implements dagger.internal.Factory<SqliteStore> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<String> stringProvider;

  private final javax.inject.Provider<Integer> intProvider;

  public ConfigProviderFactory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<String> stringProvider,
      javax.inject.Provider<Integer> intProvider) {
    this.contextProvider = contextProvider;
    this.stringProvider = stringProvider;
    this.intProvider = intProvider;
  }

  @java.lang.Override
  public SqliteStore get() {
    return newInstance(contextProvider.get(), stringProvider.get(), intProvider.get());
  }

  public static ConfigProviderFactory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<String> stringProvider, javax.inject.Provider<Integer> intProvider) {
    return new ConfigProviderFactory(contextProvider, stringProvider, intProvider);
  }

  public static SqliteStore newInstance(Context context, String databaseName, int schemaVersion) {
    return new SqliteStore(context, databaseName, schemaVersion);
  }
}
