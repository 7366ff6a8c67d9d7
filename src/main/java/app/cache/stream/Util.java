package app.cache.stream;

/**
 * Small helpers for the cache keys.
 */
public final class Util {
    private Util() {
    }

    public static boolean bothNullOrEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
