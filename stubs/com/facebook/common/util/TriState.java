// Stand-in for the maker's three-valued flag (com.facebook.common.util).
package com.facebook.common.util;

public enum TriState {
  YES,
  NO,
  UNSET;

  public boolean isSet() {
    return this != UNSET;
  }

  public boolean asBoolean(boolean defaultValue) {
    return this == UNSET ? defaultValue : this == YES;
  }

  public static TriState valueOf(boolean value) {
    return value ? YES : NO;
  }
}
