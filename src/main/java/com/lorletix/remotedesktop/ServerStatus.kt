/*
 * Maps integer status codes to server states, falling back to UNKNOWN for any unlisted code.
 */
package com.lorletix.remotedesktop

enum class ServerStatus(val status: Int) {
  UNKNOWN(0),
  CONNECTING(1),
  CONNECTED(2),
  AVAILABLE(3);

  companion object {
    fun from(status: Int): ServerStatus {
      return ServerStatus.entries.firstOrNull { it.status == status } ?: UNKNOWN
    }
  }
}
