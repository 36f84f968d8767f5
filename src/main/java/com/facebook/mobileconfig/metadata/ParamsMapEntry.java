package com.facebook.mobileconfig.metadata;

import com.facebook.infer.annotation.Nullsafe;

/** One parameter of the params map: its config and parameter names. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class ParamsMapEntry {
  public String configName = "";
  public String paramName = "";

  public ParamsMapEntry() {}

  public ParamsMapEntry(String configName, String paramName) {
    this.configName = configName;
    this.paramName = paramName;
  }
}
