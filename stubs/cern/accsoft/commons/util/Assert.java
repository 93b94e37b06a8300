package cern.accsoft.commons.util;

/**
 * Stand-in for outside code that can't be had here: argument checks that throw
 * {@link IllegalArgumentException}, with the message where one is given, when their condition fails.
 */
public abstract class Assert {

    private Assert() {
    }

    public static void notNull(Object object) {
        notNull(object, "Argument must not be null");
    }

    public static void notNull(Object object, String message) {
        isTrue(object != null, message);
    }

    public static void isNull(Object object, String message) {
        isTrue(object == null, message);
    }

    public static void hasText(String text) {
        hasText(text, "Argument must not be null, empty or blank");
    }

    public static void hasText(String text, String message) {
        isTrue(text != null && !text.isBlank(), message);
    }

    public static void isTrue(boolean expression) {
        isTrue(expression, "Assertion failed");
    }

    public static void isTrue(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
