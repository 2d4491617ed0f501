package ixdetro;

import android.util.Log;

import h0.e_2;
import h0.g_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory methods for creating object pools.
 */
@SuppressWarnings("PMD.UnnecessaryModifier")
public final class FactoryPools {

    /**
     * Poolable objects get no reset beyond the recycled flag that SimplePool sets, so they share
     * the no-op resetter.
     */
    private static <T extends Poolable> e_2<T> wrapPool(e_2<T> pool,
            Factory<T> factory) {
        return newPool(pool, factory, FactoryPools.<T>emptyResetter());
    }

    private static <T> e_2<T> newPool(e_2<T> pool,
            Factory<T> factory, Resetter<T> resetter) {
        return new SimplePool<T>(pool, factory, resetter);
    }

    /**
     * The cast holds for any T because the shared resetter never reads or returns its argument.
     * This lets one instance serve every element type.
     */
    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> emptyResetter() {
        return (Resetter<T>) EMPTY_RESETTER;
    }

    /**
     * Creates a pool holding up to {@code size} objects that creates a new instance with the
     * given factory whenever it is empty.
     *
     * @param size    The maximum number of objects kept in the pool.
     * @param factory The factory to use to create new instances.
     * @param <T> The type of object the factory and pool can create and manage.
     */
    public static <T extends Poolable> e_2<T> createPool(int size, Factory<T> factory) {
        return wrapPool(new g_2<T>(size), factory);
    }

    public static <T> e_2<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

    public static <T> e_2<List<T>> createListPool(int size) {
        return newPool(new g_2<List<T>>(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> list) {
                // Lists are cleared as they are released, so a later acquire never sees elements
                // from an earlier user. ArrayList.clear keeps the grown capacity.
                list.clear();
            }
        });
    }

    private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * Creates new instances for a pool.
     *
     * @param <T> The type of object the factory creates.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Interface for cleaning up objects before they re-enter the pool.
     *
     * @param <T> The type of the object being reset.
     */
    public interface Resetter<T> {
        /**
         * Resets the given object when it is released back to the pool.
         *
         * @param object The object to reset.
         */
        void reset(T object);
    }

    /**
     * A simple wrapping pool that uses a {@link Factory} to generate new
     * instances whenever the pool is empty.
     */
    private static final class SimplePool<T> implements e_2<T> {
        private final e_2<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        SimplePool(e_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @SuppressWarnings({"NullableProblems", "AutoBoxing"})
        @Override
        public boolean a(T instance) {
            // The flag and the reset happen whether or not the inner pool accepts the instance.
            // Its boolean result is passed through unchanged.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateHolder().setRecycled(true);
            }

            resetter.reset(instance);
            return pool.a(instance);
        }

        @Override
        public T b() {
            T result = pool.b();
            // A null from the inner pool is treated as empty and the factory supplies a new
            // instance. So b returns null only if the factory does.
            if (result == null) {
                result = factory.create();
                // The check keeps the class-name string from being built when verbose logging is
                // off.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // This runs for reused and newly created objects alike, so every acquired Poolable
            // starts with recycled set to false.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateHolder().setRecycled(false);
            }

            return result;
        }
    }

    /**
     * An object whose pooled state is tracked while it is acquired from and released to a pool.
     */
    public interface Poolable {
        /**
         * Returns the {@link RequestCallback} for this object.
         * @return A {@link RequestCallback} that records whether the object is in the pool.
         */
        RequestCallback getStateHolder();
    }
}
