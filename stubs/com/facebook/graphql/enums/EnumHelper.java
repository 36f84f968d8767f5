// Stand-in for the maker's GraphQL enum helper (com.facebook.graphql.enums): turns a server value
// into the enum constant whose server value (toString) it is, else the given fallback.
package com.facebook.graphql.enums;

import javax.annotation.Nullable;

public final class EnumHelper {
  private EnumHelper() {}

  public static <E extends Enum<E>> E fromString(@Nullable String serverValue, E fallback) {
    if (serverValue != null) {
      for (E constant : fallback.getDeclaringClass().getEnumConstants()) {
        if (serverValue.equals(constant.toString())) {
          return constant;
        }
      }
    }
    return fallback;
  }
}
