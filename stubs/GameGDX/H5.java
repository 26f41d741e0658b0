package GameGDX;

/**
 * Stand-in for the browser sound bridge. Only the WebGL backend calls it, and this build has no
 * WebGL backend, so each call only logs what the browser would have been asked.
 */
public class H5 {
    public static void LoadSound_H5(String path) {
        System.out.println("H5 load " + path);
    }

    public static void PlaySound_H5(String path) {
        System.out.println("H5 play " + path);
    }

    public static void StopSound_H5(String path) {
        System.out.println("H5 stop " + path);
    }
}
