/*
 * Reports whether a unit type matches: any value of 2 or less gives true, and every larger value
 * gives false.
 */
package com.facebook.mobileconfig.specifier;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class MobileConfigUnitTypeUtil {

  public static boolean ifUnitTypeMatch(@MobileConfigUnitType int unitType) {
    if (unitType <= 2) {
      return true;
    } else {
      return unitType == 0;
    }
  }
}
