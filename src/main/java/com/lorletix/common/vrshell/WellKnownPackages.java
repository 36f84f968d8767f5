/*
 * Maps a fixed set of named apps to their package name strings; each constant keeps the string
 * given at construction and returns it unchanged.
 */
package com.lorletix.common.vrshell;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public enum WellKnownPackages {

  FIRST_TIME_NUX("com.lorletix.firsttimenux"),

  /**
   * This entry uses a com.meta prefix, unlike the other two.
   */
  HANDS_EDUCATION_MODULE("com.meta.handseducationmodule"),

  KIOSK("com.lorletix.panelapp.kiosk");

  private final String mPackageName;

  WellKnownPackages(String packageName) {
    mPackageName = packageName;
  }

  public final String getPackageName() {
    return mPackageName;
  }
}
