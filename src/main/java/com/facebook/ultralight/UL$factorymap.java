package com.facebook.ultralight;

import com.facebook.inject.InjectorLike;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/**
 * The entry that the injector calls for a binding id; the factories stand in UL$factorymap0.
 *
 * <p>UL$factorymap0 names a factory of every module, and those modules name the classes they
 * build, which in turn inject through this runtime. It is reached by name, once, so that the
 * runtime and the classes that inject through it do not need every factory module to be built
 * with them. An id whose switch class is missing fails here with IllegalStateException.
 */
public final class UL$factorymap {

  private static final String SWITCH_CLASS = "com.facebook.ultralight.UL$factorymap0";

  private static volatile MethodHandle sGet;

  private UL$factorymap() {}

  public static Object get(int id, InjectorLike injector, Object self) {
    try {
      return (Object) switchMethod().invokeExact(id, injector, self);
    } catch (RuntimeException | Error e) {
      throw e;
    } catch (Throwable t) {
      throw new RuntimeException(t);
    }
  }

  private static MethodHandle switchMethod() {
    MethodHandle get = sGet;
    if (get == null) {
      try {
        get = MethodHandles.publicLookup().findStatic(
            Class.forName(SWITCH_CLASS),
            "get",
            MethodType.methodType(Object.class, int.class, InjectorLike.class, Object.class));
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(SWITCH_CLASS + " is not in this build", e);
      }
      sGet = get;
    }
    return get;
  }
}
