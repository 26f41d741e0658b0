package services;

import platform.Platform;

/**
 * The running game's platform, set by GameApp, and whether the first loading is still going on.
 */
public class RemoteConfig {
    public static Platform platform;
    public static boolean loading = true;
}
