/*
 * Immutable record of one trackpad pointer sample: pointer id, action, tool type, position,
 * pressure, contact size and timestamp. Its toString is written by hand, so the printed form comes
 * from that code.
 */
package com.lorletix.remotedesktop.inputforwarding.models

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(equalsHashCode = Mode.OMIT, toString_uniqueJvmName = Mode.OMIT)
public data class PCTrackpadEvent(
    public val pointerId: Int,
    public val action: PCTrackpadAction,
    public val toolType: PCTrackpadToolType,
    public val x: Float,
    public val y: Float,
    public val pressure: Float,
    public val majorAxisSize: Float,
    public val timestamp: Long
) {
  /**
   * Prints the action and tool type by their enum names and always ends with the literal suffix "
   * touchpad".
   */
  public override fun toString(): String =
      "PCTrackpadEvent(pointerId=$pointerId, action=${action.name}, toolType=${toolType.name}," +
          " x=$x, y=$y, pressure=$pressure, majorAxisSize=$majorAxisSize, timestamp=$timestamp)" +
          " touchpad"
}
