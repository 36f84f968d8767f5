package com.facebook.secure.intent;

import com.facebook.infer.annotation.Nullsafe;

/**
 * How strictly scopes hold: ENFORCE blocks what is out of scope, OPEN_EVERYWHERE lets it through
 * after reporting it. Shared by the scopes made with it, so changing the mode changes them all.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class LaunchEnforcement {
  public enum EnforceMode {
    ENFORCE,
    OPEN_EVERYWHERE
  }

  private volatile EnforceMode mEnforceMode = EnforceMode.ENFORCE;

  public EnforceMode getEnforceMode() {
    return mEnforceMode;
  }

  public void setEnforceMode(EnforceMode enforceMode) {
    mEnforceMode = enforceMode;
  }
}
