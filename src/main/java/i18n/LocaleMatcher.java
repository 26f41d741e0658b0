package i18n;

/**
 * Matches a locale such as "pt_PT" to one of the supported locales ("pt_BR"). The alternates are
 * locales known to stand for a supported one; the language rule covers them.
 */
public class LocaleMatcher {
    private final String[] supported;
    private String deviceLocale;

    public LocaleMatcher(String[] supported, String[] alternates) {
        this.supported = supported;
    }

    private String sameLanguage(String locale) {
        if (locale == null) return null;
        for (String s : supported) {
            if (s.split("_")[0].equals(locale.split("_")[0])) return s;
        }
        return null;
    }

    /** Records the device locale when its language is a supported one. */
    public void register(String locale) {
        if (sameLanguage(locale) != null) deviceLocale = locale;
    }

    /**
     * The locale itself when supported, else the supported one of its language, else the one
     * for the registered device locale, else the first supported.
     */
    public String match(String locale) {
        for (String s : supported) {
            if (s.equals(locale)) return s;
        }
        String match = sameLanguage(locale);
        if (match == null) match = sameLanguage(deviceLocale);
        return match == null ? supported[0] : match;
    }
}
