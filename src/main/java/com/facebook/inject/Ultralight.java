package com.facebook.inject;

import android.content.Context;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.annotations.SkipStaticInjectorParsing;
import com.facebook.ultralight.UL$factorymap;
import com.meta.common.appcontext.AppContext;

import javax.annotation.Nullable;

/**
 * Unscoped access to bindings, and the per-thread stack of injectors in use.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
@SkipStaticInjectorParsing
public final class Ultralight {

  /**
   * The calling thread's injector stack: null until the thread first injects. FbInjector and the
   * scope-aware injectors push on this same stack, so a factory that asks for a Context sees the
   * innermost scope entered.
   */
  public static final ThreadLocal<InjectorThreadStack> sTemporaryInjectorStack =
      new ThreadLocal<InjectorThreadStack>();

  private Ultralight() {}

  static InjectorThreadStack getInjectorThreadStack() {
    InjectorThreadStack stack = sTemporaryInjectorStack.get();
    if (stack == null) {
      stack = new InjectorThreadStack();
      sTemporaryInjectorStack.set(stack);
    }
    return stack;
  }

  public static void pushTemporaryInjector(InjectorLike injector) {
    getInjectorThreadStack().pushInjector(injector);
  }

  public static void popTemporaryInjector() {
    getInjectorThreadStack().popInjector();
  }

  /**
   * Builds a new instance of bindingId, with context (the Application when null) as the context
   * that the binding's factory and the factories it reaches see.
   */
  @Nullable
  public static Object getInstance(int bindingId, @Nullable Context context) {
    FbInjector fbInjector = FbInjector.get(AppContext.requireApplication());
    final ScopeAwareInjector injector;
    final Object self;
    if (context == null) {
      injector = EmptyScopeAwareInjector.getInstance();
      self = AppContext.requireApplication();
    } else {
      injector = new ContextScopeAwareInjector(fbInjector, context);
      self = context;
    }
    Object preambleToken = injector.enterPreamble();
    try {
      return UL$factorymap.get(bindingId, injector, self);
    } finally {
      injector.exitPostamble(preambleToken);
    }
  }

  /**
   * A binding resolved on the first get, not when the holder is built. ApplicationScope.Lazy and
   * Ultralight.Lazy implement it; com.facebook.kinject.Lazy wraps it as a property delegate.
   */
  public interface UlLazy<T> {
    T get();
  }

  /**
   * Builds its binding on the first get and keeps it. A null result is built again on the next
   * get. The byte argument is ignored.
   */
  @SkipStaticInjectorParsing
  public static final class Lazy<T> implements UlLazy<T> {
    private final int mBindingId;
    @Nullable private final Context mContext;
    @Nullable private volatile T mInstance;

    public Lazy(int bindingId, byte b) {
      this(bindingId, null, b);
    }

    public Lazy(int bindingId, @Nullable Context context, byte b) {
      mBindingId = bindingId;
      mContext = context;
    }

    @Override
    public T get() {
      if (mInstance == null) {
        synchronized (this) {
          if (mInstance == null) {
            mInstance = (T) Ultralight.getInstance(mBindingId, mContext);
          }
        }
      }
      return mInstance;
    }
  }
}
