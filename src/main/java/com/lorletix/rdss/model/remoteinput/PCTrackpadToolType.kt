/*
 * Trackpad tool types with fixed codes; from() decodes them.
 */
package com.lorletix.rdss.model.remoteinput

enum class PCTrackpadToolType(val code: Int) {
  FINGER(0),
  PALM(1);

  companion object {
    /**
     * Unknown codes fall back to FINGER: from(1) is PALM, but from(5) is FINGER.
     */
    fun from(code: Int): PCTrackpadToolType {
      return entries.firstOrNull { it.code == code } ?: FINGER
    }
  }
}
