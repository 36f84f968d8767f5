package com.facebook.mobileconfig.factory;

import com.facebook.infer.annotation.Nullsafe;

/** Where a config value came from; UNKNOWN when nothing says. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public enum MobileConfigValueSource {
  UNKNOWN,
  DEFAULT,
  SERVER,
  OVERRIDE
}
