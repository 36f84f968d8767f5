package com.facebook.mobileconfig.specifier;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Names in a params map that a build has replaced: where a name is stripped, the build writes its
 * number instead, so a name of digits only is a replaced one.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class MobileConfigKeyUtils {
  private MobileConfigKeyUtils() {}

  private static boolean isNumber(String name) {
    if (name.isEmpty()) {
      return false;
    }
    for (int i = 0; i < name.length(); i++) {
      if (!Character.isDigit(name.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public static boolean replacedConfigName(String configName) {
    return isNumber(configName);
  }

  public static boolean replacedParamName(String paramName) {
    return isNumber(paramName);
  }
}
