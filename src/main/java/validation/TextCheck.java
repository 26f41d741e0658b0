package validation;

/**
 * Text is valid when it holds something other than white space.
 */
public final class TextCheck {
    private TextCheck() {}

    public static boolean isValid(String text) {
        return !text.isBlank();
    }
}
