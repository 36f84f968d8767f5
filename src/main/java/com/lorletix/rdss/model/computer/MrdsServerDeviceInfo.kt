package com.lorletix.rdss.model.computer

// Device types for USB connected PCs.
enum class MrdsServerDeviceInfo {
  /**
   * Reordering these entries changes their ordinal values.
   */
  MAC,
  WINDOWS,
  INVALID,
}
