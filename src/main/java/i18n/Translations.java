package i18n;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's texts: one JSON object per language code, mapping keys to texts. A key missing from
 * the current language falls back to English, then to the key itself.
 */
public class Translations {
    public static Translations instance;

    private final JsonValue root;
    private String language = "en";
    private final List<Runnable> listeners = new ArrayList<>();

    public Translations(JsonValue root) {
        this.root = root;
        instance = this;
    }

    /** Picks the language and tells every listener. */
    public void setLanguage(String code) {
        language = code;
        for (Runnable listener : listeners) listener.run();
    }

    public static String getLanguage() {
        return instance.language;
    }

    public static void addListener(Runnable listener) {
        instance.listeners.add(listener);
    }

    public static String get(String key) {
        String text = lookup(instance.language, key);
        if (text == null) text = lookup("en", key);
        return text == null ? key : text;
    }

    private static String lookup(String language, String key) {
        JsonValue texts = instance.root.get(language);
        return texts == null ? null : texts.getString(key, null);
    }
}
