/*
 * Builds object pools that fall back to a factory when empty and keep each Poolable's state
 * verifier in step with whether the object is in use. createPool wraps a synchronized pool of the
 * given capacity in FactoryPool with a resetter that does nothing. acquire clears the released
 * flag, and release sets it before the object goes back to the delegate.
 */
package app.cache.pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPools {
    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        StateVerifier getPoolableState();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> createPool(int size, Factory<T> factory) {
        Pools.SynchronizedPool<T> pool = new Pools.SynchronizedPool<>(size);
        // The cast only reuses the shared no-op resetter, which never reads its argument, so it
        // serves any T.
        Resetter<T> resetter = (Resetter<T>) (Resetter<?>) EMPTY_RESETTER;
        return new FactoryPool<>(pool, factory, resetter);
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public static final Resetter<Object> EMPTY_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Pools.Pool<T> delegate;
        public final Resetter<T> resetter;

        public FactoryPool(
                Pools.Pool<T> delegate,
                Factory<T> factory,
                Resetter<T> resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = delegate.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // getPoolableState must return a DefaultStateVerifier here, or the cast throws
            // ClassCastException.
            if (result instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) result).getPoolableState()).isReleased = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getPoolableState()).isReleased = true;
            }
            resetter.reset(instance);
            // The result is the delegate's answer, so when the pool is already full this returns
            // false and the instance is not kept.
            return delegate.release(instance);
        }
    }

    private static final String TAG = "FactoryPools";
}
