package com.facebook.ultralight;

import com.facebook.inject.InjectorLike;

/** The entry that the injector calls for a binding id; the factories stand in UL$factorymap0. */
public final class UL$factorymap {

  private UL$factorymap() {}

  public static Object get(int id, InjectorLike injector, Object self) {
    return UL$factorymap0.get(id, injector, self);
  }
}
