/*
 * Static guards that throw as soon as a check fails: checkState raises IllegalStateException, and
 * checkNotNull raises NullPointerException or else returns its argument, so it can wrap a value
 * inline.
 */
package util;

/**
 * Argument and state checks that app.tasks makes.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
