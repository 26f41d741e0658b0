package transport.store;

import android.content.Context;

/**
 * Where the app's event database belongs: named after the app's package.
 */
final class DatabaseLocation {
  private DatabaseLocation() {}

  static String forContext(Context context) {
    return context.getPackageName() + ".transport";
  }
}
