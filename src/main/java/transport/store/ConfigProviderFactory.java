package transport.store;

import android.content.Context;

/**
 * Builds a new SqliteStore on every get(); nothing is cached, and the three providers are read at
 * call time, not at construction.
 */
public final class ConfigProviderFactory implements internal.Factory<SqliteStore> {
  private final inject.Provider<Context> contextProvider;

  private final inject.Provider<String> stringProvider;

  private final inject.Provider<Integer> intProvider;

  public ConfigProviderFactory(
      inject.Provider<Context> contextProvider,
      inject.Provider<String> stringProvider,
      inject.Provider<Integer> intProvider) {
    this.contextProvider = contextProvider;
    this.stringProvider = stringProvider;
    this.intProvider = intProvider;
  }

  @java.lang.Override
  public SqliteStore get() {
    return newInstance(contextProvider.get(), stringProvider.get(), intProvider.get());
  }

  public static ConfigProviderFactory create(inject.Provider<Context> contextProvider,
      inject.Provider<String> stringProvider, inject.Provider<Integer> intProvider) {
    return new ConfigProviderFactory(contextProvider, stringProvider, intProvider);
  }

  /**
   * Arguments go to the SqliteStore constructor in this order.
   */
  public static SqliteStore newInstance(Context context, String packageName, int sdkVersion) {
    return new SqliteStore(context, packageName, sdkVersion);
  }
}
