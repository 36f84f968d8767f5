/*
 * Enumerates compatibility outcomes; each carries a fixed integer value that does not depend on
 * declaration order.
 */
package com.lorletix.mrds.datamodel

enum class CompatibilityStatus(val value: Int) {
  COMPATIBLE(0),
  INCOMPATIBLE_CLIENT_OUTDATED(1),
  INCOMPATIBLE_SERVER_OUTDATED(2),
  SERVER_OFFLINE(3),
  EXPIRED(4),
  UNKNOWN(5),
  NOT_SUPPORTED_HARDWARE(6);

  companion object
}
