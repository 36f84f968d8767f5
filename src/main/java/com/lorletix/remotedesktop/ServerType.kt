/*
 * Maps integer type codes to server kinds; from() yields UNKNOWN when no entry matches.
 */
package com.lorletix.remotedesktop

enum class ServerType(val type: Int) {
  UNKNOWN(0),
  MQRD(1),
  MRLINK(2),
  HDMI(3),
  DPIN(4);

  companion object {
    fun from(type: Int): ServerType {
      return ServerType.entries.firstOrNull { it.type == type } ?: UNKNOWN
    }
  }
}
