/*
 * Holds header counters and flags as mutable public fields, each starting at zero, false or an
 * empty schema hash.
 */
package com.facebook.mobileconfig.metadata;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class ParamsMapHeader {
  public String schemaHash = "";
  public int configCount = 0;
  public int nativeConfigParamCount = 0;
  public int paramCount = 0;
  public int boolCount = 0;
  public int i64Count = 0;
  public int doubleCount = 0;
  public int stringCount = 0;
  public int version = 0;
  public boolean v2HasNames = false;
}
