package com.lorletix.rdss

/** Possible values for ConnectionType. */
enum class ConnectionType {
  MQRD,
  MRLINK,
  HDMI,
  DPIN,
  /**
   * Catch-all for connections that match none of the named types.
   */
  UNKNOWN
}
