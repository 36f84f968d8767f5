/*
 * Defines the warm-up event count, the network type tag, and labels for quality bytes.
 */
package com.lorletix.rdss.msft

internal const val NUMBER_OF_EVENTS_TO_SKIP: Int = 10


internal const val P2P_NETWORK_TYPE = 1

/**
 * Maps quality bytes 0..3 to labels; any other value, such as a negative byte, gives "undefined".
 */
fun Byte.toReadableString() = when (this.toInt()) {
  0 -> "Unknown"
  1 -> "Poor"
  2 -> "Limited"
  3 -> "Healthy"
  else -> "undefined"
}
