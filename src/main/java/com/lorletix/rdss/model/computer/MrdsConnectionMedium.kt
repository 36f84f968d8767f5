package com.lorletix.rdss.model.computer

/**
 * Connection medium used by remote computer to communicate with XR device.
 */
enum class MrdsConnectionMedium(val value: String) {
    Usb("Usb"),
    Lan("Lan"),
    Wireless("Wireless"),
    Unknown("Unknown");

    companion object {
        fun from(connectionMedium: String?): MrdsConnectionMedium {
            // Matching ignores case: "usb" or "USB" gives Usb; null or unmatched text gives
            // Unknown.
            return entries.find { (connectionMedium != null &&
                        it.value.lowercase() == connectionMedium.lowercase())
            }
                ?: Unknown
        }
    }
}
