package com.lorletix.rdss.msft

/**
 * Translates a connection type byte into a human-readable string.
 */
internal object ConnectionTypeName : (Byte) -> CharSequence {
  override fun invoke(connectionType: Byte): CharSequence {
    val connectionTypeName =
        when (connectionType) {
          // Any byte other than 1 or 2, including 0, yields "Unknown".
          2.toByte() -> "Usb"
          1.toByte() -> "Wifi"
          else -> "Unknown"
        }
    return connectionTypeName
  }
}
