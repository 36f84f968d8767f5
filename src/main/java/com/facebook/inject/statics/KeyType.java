package com.facebook.inject.statics;

import com.facebook.infer.annotation.Nullsafe;

/**
 * The KeyType is used to specify what type of key is appropriate for a given
 * {@link BoundSet}.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public enum KeyType {
  /**
   * Each constant carries a lowercase name string that can differ from its enum name.
   */
  NONE("none"),
  STRING("string"),
  INT("integer"),
  ;

  public static final String DEFAULT_STRING_KEY = "_UL_NONE";
  public static final int DEFAULT_INT_KEY = Integer.MIN_VALUE;

  private final String value;

  private KeyType(String value) {
    this.value = value;
  }

  /**
   * Returns the stored string, not name(): INT gives "integer", not "INT".
   */
  public final String getValue() {
    return value;
  }
}
