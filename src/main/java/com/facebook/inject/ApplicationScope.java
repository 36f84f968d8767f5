/*
 * Builds application-scoped bindings and keeps them in one static map shared by every
 * ApplicationScope instance. getEagerWithoutTypeSafety first reads the map without a lock. On a
 * miss it locks the per-binding key from BindingKeySyncPool and pushes the scope's injector onto
 * the thread's injector stack. It then pushes the app injector onto Ultralight, asks UL$factorymap
 * for the instance, and pops both in finally. Null results are not cached. Lazy puts off that
 * lookup until its first get.
 */
package com.facebook.inject;

import android.content.Context;

import com.facebook.common.cache.CacheLoader;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.annotations.SkipStaticInjectorParsing;
import com.facebook.ultralight.UL$factorymap;
import com.meta.common.appcontext.AppContext;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates and caches application-scoped instances, keyed by binding id.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
@SkipStaticInjectorParsing
public class ApplicationScope {

    /**
     * Passed to getScope as the loader that builds an ApplicationScope for an injector. It casts
     * to FbInjector, so the injector passed in must be one.
     */
    private static final CacheLoader<ScopeUnawareInjector, Object> sAppScopeLoader =
            new CacheLoader<ScopeUnawareInjector, Object>() {
                @Override
                public Object load(ScopeUnawareInjector injector) {
                    return new ApplicationScope((FbInjector)injector);
                }
            };

    /**
     * Static, so cached instances are shared across all injectors and ApplicationScope objects.
     * Entries are only ever added here, never removed.
     */
    private static final ConcurrentHashMap<Integer, Object> applicationScopedCache =
            new ConcurrentHashMap<Integer, Object>();

    private final FbInjector mInjector;
    final Context mAppContext;

    private final ApplicationScopeAwareInjector mScopeAwareInjector;

    /**
     * Resolves a binding id with the empty scope-aware injector, through the same cache and
     * factory path that Lazy uses.
     */
    private static final InjectorDelegate sApplicationMultibindInjectorDelegate =
            bindingId -> ApplicationScope.getEagerWithoutTypeSafety(
                    bindingId,
                    EmptyScopeAwareInjector.getInstance()
            );

    public ApplicationScope(FbInjector injector) {
        mInjector = injector;
        mAppContext = AppContext.requireApplication();
        mScopeAwareInjector = new ApplicationScopeAwareInjector(mInjector, this);
    }

    /**
     * Pushes the scope-aware injector and returns the stack. The caller must call popInjector
     * afterwards, as getEagerWithoutTypeSafety does in its finally block.
     */
    public final InjectorThreadStack enterScope() {
        InjectorThreadStack stack = mInjector.getInjectorThreadStack();
        stack.pushInjector(mScopeAwareInjector);
        return stack;
    }

    public static <T> T getEagerWithoutTypeSafety(int bindingId, InjectorLike injector) {
        final ConcurrentHashMap<Integer, Object> cache = applicationScopedCache;
        // ConcurrentHashMap permits this read without locking, so a hit returns without taking the
        // lock.
        Object o = cache.get(bindingId);
        if (o == null) {
            // Locks the pooled Integer for this id. Threads building the same binding run one at a
            // time, while different bindings proceed in parallel. The second read inside the lock
            // sees an instance that an earlier thread stored.
            final Integer key = BindingKeySyncPool.getSyncKeyForBindingId(bindingId);
            synchronized (key) {
                o = cache.get(key);
                if (o == null) {
                    final ScopeUnawareInjector scopeUnawareInjector =
                            injector.getScopeUnawareInjector();
                    ApplicationScope scope = (ApplicationScope)scopeUnawareInjector.getScope(
                            ApplicationScope.class,
                            scopeUnawareInjector,
                            sAppScopeLoader
                    );

                    final InjectorThreadStack stack = scope.enterScope();

                    final InjectorLike appInjector = injector.getApplicationInjector();
                    // Factory code sees the app injector while the instance is built. Both pushes
                    // are undone in finally, in reverse order, even if the factory throws.
                    Ultralight.pushTemporaryInjector(appInjector);
                    try {
                        final ScopeUnawareInjector appScopeUnawareInjector =
                                appInjector.getScopeUnawareInjector();
                        o = UL$factorymap.get(
                                bindingId,
                                appScopeUnawareInjector,
                                AppContext.requireApplication()
                        );
                        // Only non-null instances are cached. A null result is recorded in
                        // ULNullableTracker, and the next call runs the factory again.
                        if (o != null) {
                            cache.put(key, o);
                        } else {
                            ULNullableTracker.addType(bindingId);
                        }
                    } finally {
                        Ultralight.popTemporaryInjector();
                        stack.popInjector();
                    }
                }
            }
        }
        // Unchecked cast; a mismatched T shows up as a ClassCastException where the caller uses
        // the value.
        return (T)o;
    }

    @SkipStaticInjectorParsing
    public static final class Lazy<T> implements Ultralight.UlLazy {

        private final int mBindingId;
        /**
         * Volatile so the double-checked read in get sees a fully published instance from another
         * thread.
         */
        private volatile T mInstance;

        /**
         * The byte argument is ignored.
         */
        public Lazy(int bindingId, byte b) {
            this(bindingId);
        }

        private Lazy(int bindingId) {
            mBindingId = bindingId;
        }

        @Override
        public T get() {
            // If the lookup returns null, mInstance stays null and every later get repeats the
            // lookup.
            if (mInstance == null) {
                synchronized (this) {
                    if (mInstance == null) {
                        mInstance = ApplicationScope.getEagerWithoutTypeSafety(
                                mBindingId,
                                EmptyScopeAwareInjector.getInstance()
                        );
                    }
                }
            }
            return mInstance;
        }
    }
}
