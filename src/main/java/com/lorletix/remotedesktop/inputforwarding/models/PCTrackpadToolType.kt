/*
 * Maps integer codes to tool types; any unmatched code, such as 5, falls back to FINGER.
 */
package com.lorletix.remotedesktop.inputforwarding.models

public enum class PCTrackpadToolType(public val code: Int) {
  FINGER(0),
  PALM(1),
  ;

  public companion object {
    public fun `from`(code: Int): PCTrackpadToolType = PCTrackpadToolType.entries.firstOrNull { it.code == code } ?: FINGER
  }
}
