package internal;

/**
 * Turns a location into a database file name: characters a file name cannot hold become '_'.
 */
public final class Encoding {
  private Encoding() {}

  public static String encode(String location) {
    return location.replaceAll("[^A-Za-z0-9._-]", "_") + ".db";
  }
}
