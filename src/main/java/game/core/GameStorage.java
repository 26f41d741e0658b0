/*
 * Static helpers over libGDX services: a "Save" preferences file, JSON conversion, logging,
 * platform checks and file access. The constructor must run first, because every preference method
 * goes through the static instance it sets. Each save method flushes at once. stripSignature
 * removes the signature prefix from files before they are decoded.
 */
package game.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class GameStorage {
    /**
     * One Json instance is shared by fromJson and toJson.
     */
    private static Json serializer = new Json();
    private static String signature = "zen";
    /**
     * Encoded with the platform default charset, and its length sets how many bytes stripSignature
     * compares and drops.
     */
    private static byte[] signatureBytes = signature.getBytes();
    public static GameStorage instance;
    private Preferences preferences;

    public GameStorage() {
        instance = this;
        preferences = Gdx.app.getPreferences("Save");
    }

    public interface ValueCallback<T> {
        void onValue(T value);
    }

    public static boolean getBoolean(String pref, boolean defValue) {
        return instance.preferences.getBoolean(pref, defValue);
    }

    public static int getInt(String pref, int def) {
        return instance.preferences.getInteger(pref, def);
    }

    public static String getString(String pref, String def) {
        return instance.preferences.getString(pref, def);
    }

    public static float getDensity() {
        return Gdx.graphics.getDensity();
    }

    /**
     * Creates a new reader on each call, and a malformed string makes the reader throw.
     */
    public static JsonValue parseJson(String json) {
        JsonReader jsonReader = new JsonReader();
        return jsonReader.parse(json);
    }

    public static void logDebug(Object value) {
        Gdx.app.log("log", String.valueOf(value));
    }

    public static void logError(Object value) {
        Gdx.app.error("error", String.valueOf(value));
    }

    public static void flushLog() {
        System.out.flush();
    }

    /**
     * AssetManager and SoundManager use this to send audio through H5 instead of libGDX.
     */
    public static boolean isWebGL() {
        return Gdx.app.getType() == Application.ApplicationType.WebGL;
    }

    public static void postOnMainThread(Runnable runnable) {
        Gdx.app.postRunnable(runnable);
    }

    // Returns the file's bytes without the leading signature, if the file starts with it.
    public static byte[] stripSignature(FileHandle file) {
        // Compares the first signatureBytes.length bytes with the signature. Files without it,
        // shorter ones too, come back unchanged.
        byte[] bytes = file.readBytes();
        byte[] tmpBytes = new byte[signatureBytes.length];
        for (int i = 0; i < tmpBytes.length && i < bytes.length; i++) {
            tmpBytes[i] = bytes[i];
        }

        if (!new String(tmpBytes).equals(signature)) {
            return bytes;
        }

        // With a signature of n bytes, a matching file of L bytes gives back its last L − n bytes.
        // For example, n = 3 and L = 10 give 7 bytes.
        byte[] newBytes = new byte[bytes.length - signatureBytes.length];
        for (int i = signatureBytes.length; i < bytes.length; i++) {
            newBytes[i - signatureBytes.length] = bytes[i];
        }

        return newBytes;
    }

    public static float getScreenHeight() {
        return Gdx.graphics.getHeight();
    }

    public static boolean contains(String value) {
        return instance.preferences.contains(value);
    }

    // The result of the lookup is not used.
    public static void checkKeyExists(String key) {
        instance.preferences.contains(key);
    }

    public static <T> T fromJson(String str, Class<T> type) {
        return serializer.fromJson(type, str);
    }

    public static String toJson(Object object) {
        return serializer.toJson(object);
    }

    public static void writeText(String path, String content) {
        // Writes to external storage and overwrites the file, while readText reads internal files,
        // so readText does not read back what is written here.
        Gdx.files.external(path).writeString(content, false);
    }

    public static String readText(String path) {
        return getFileHandle(path).readString();
    }

    public static FileHandle getFileHandle(String s) {
        return Gdx.files.internal(s);
    }

    /**
     * Each save flushes, which writes the preferences out on every call.
     */
    public static void saveBoolean(String pref, boolean bValue) {
        instance.preferences.putBoolean(pref, bValue);
        instance.preferences.flush();
    }

    public static void vibrate(int milliseconds) {
        try {
            Gdx.input.vibrate(milliseconds);
        } catch (Exception e) {
            // failures are ignored
        }
    }

    public static void saveInt(String pref, int value) {
        instance.preferences.putInteger(pref, value);
        instance.preferences.flush();
    }

    public static void saveString(String pref, String value) {
        instance.preferences.putString(pref, value);
        instance.preferences.flush();
    }
}
