package web.message;

import validation.TextCheck;

import androidx.annotation.NonNull;

public class Validator {
    /**
     * Check whether {@code input} is valid.
     * @param input the String to be checked
     */
    public static boolean isValid(@NonNull String input) {
        // Delegates entirely to TextCheck.isValid, and the input must not be null.
        return TextCheck.isValid(input);
    }
}
