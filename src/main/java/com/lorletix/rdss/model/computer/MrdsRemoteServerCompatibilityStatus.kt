package com.lorletix.rdss.model.computer

enum class MrdsRemoteServerCompatibilityStatus(val value: Int) {
  /** A computer compatible with the PC client application and available for connection. */
  AVAILABLE(0),

  /** The PC compatibility update is required in order to use this app. */
  INCOMPATIBLE_CLIENT_OUTDATED(1),

  /**
   * This computer requires an update to be accessed by this version of the Interop/Integrations
   * Library.
   */
  INCOMPATIBLE_SERVER_OUTDATED(2),

  /**
   * This computer was available. However, it is currently offline or unreachable—likely because it
   * is asleep or turned off.
   */
  OFFLINE(3),

  /**
   * The Oculus client application needs to be updated in order to use this computer on this headset
   */
  INCOMPATIBLE_EXPIRED(4),

  /** the compatibility with the server is unknown. */
  UNKNOWN(5),

  /** the computer does not have a supported graphics card. */
  NOT_SUPPORTED_HARDWARE(6),

  NOT_AVAILABLE(100);

  /**
   * Only AVAILABLE allows streaming. OFFLINE, UNKNOWN and every incompatible status return false.
   */
  fun canStream(): Boolean = this == AVAILABLE

  companion object {
    /**
     * Unlisted codes map to NOT_AVAILABLE instead of throwing, e.g. 7 or -1 gives NOT_AVAILABLE.
     */
    fun fromNativeServiceCompatibilityStatus(value: Int) =
        values().firstOrNull { it.value == value } ?: NOT_AVAILABLE
  }
}
