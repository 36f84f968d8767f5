// Stand-in for the maker's access to hidden framework APIs (com.facebook.androidinternals):
// reads system properties through the hidden android.os.SystemProperties, by reflection.
package com.facebook.androidinternals.android.os;

import java.lang.reflect.Method;
import javax.annotation.Nullable;

public final class SystemPropertiesInternal {
  public static final boolean sHiddenMembersEnabled;
  @Nullable public static final Method sGet;
  @Nullable public static final Method sGetInt;
  @Nullable public static final Method sGetBoolean;

  static {
    Method get = null;
    Method getInt = null;
    Method getBoolean = null;
    try {
      Class<?> clazz = Class.forName("android.os.SystemProperties");
      get = clazz.getMethod("get", String.class, String.class);
      getInt = clazz.getMethod("getInt", String.class, int.class);
      getBoolean = clazz.getMethod("getBoolean", String.class, boolean.class);
    } catch (ReflectiveOperationException | LinkageError e) {
      // the hidden class is not reachable here
    }
    sGet = get;
    sGetInt = getInt;
    sGetBoolean = getBoolean;
    sHiddenMembersEnabled = get != null && getInt != null && getBoolean != null;
  }

  private SystemPropertiesInternal() {}

  /** Calls a static hidden method; null when it is missing or fails. */
  @Nullable
  public static Object invoke(@Nullable Method method, Object... args) {
    if (method == null) {
      return null;
    }
    try {
      return method.invoke(null, args);
    } catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }

  public static String get(String key, String def) {
    Object value = invoke(sGet, key, def);
    return value instanceof String ? (String) value : def;
  }

  public static int getInt(String key, int def) {
    Object value = invoke(sGetInt, key, def);
    return value instanceof Integer ? (Integer) value : def;
  }

  public static boolean getBoolean(String key, boolean def) {
    Object value = invoke(sGetBoolean, key, def);
    return value instanceof Boolean ? (Boolean) value : def;
  }
}
