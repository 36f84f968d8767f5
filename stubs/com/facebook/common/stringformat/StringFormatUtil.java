// Stand-in for the maker's string formatting helper (com.facebook.common.stringformat): formats
// with a fixed locale so that output does not depend on the device's language.
package com.facebook.common.stringformat;

import java.util.Locale;

public final class StringFormatUtil {
  private StringFormatUtil() {}

  public static String formatStrLocaleSafe(String format, Object... args) {
    return String.format(Locale.US, format, args);
  }
}
