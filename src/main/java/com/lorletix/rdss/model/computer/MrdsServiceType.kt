/*
 * Converts service type strings into enum constants, treating only DPIN and HDMI as pluggable
 * devices.
 */
package com.lorletix.rdss.model.computer

enum class MrdsServiceType(val value: String) {
  MQRD("mqrd"),
  MRLink("mrlink"),
  DPIN("dpin"),
  HDMI("hdmi");

  fun isPluggableDevice() =
      when (this) {
        DPIN,
        HDMI -> true
        else -> false
      }

  companion object {
    /**
     * Both sides are lowercased before comparing, so "HDMI" and "hdmi" both return HDMI.
     */
    fun from(value: String): MrdsServiceType {
      for (mrdsServiceType in values()) {
        if (mrdsServiceType.value.lowercase() == value.lowercase()) {
          return mrdsServiceType
        }
      }
      // Default to MQRD
      return MQRD
    }
  }
}
