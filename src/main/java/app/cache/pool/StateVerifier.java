package app.cache.pool;

/**
 * The state of a pooled object; FactoryPools marks each one released or in use.
 */
public abstract class StateVerifier {

    public static class DefaultStateVerifier extends StateVerifier {
        public volatile boolean isReleased;
    }
}
