package com.lorletix.ocms.am.common

/**
 * Enum that represents the channels to checking for app updates
 */
enum class ChannelID(val id: Int) {
  // No channel set
  NONE(0),

  // Non-managed
  Store(2),

  // 1p-Managed
  Q4B(3),

  // PC Store
  PcStore(4),

  // 3p-Managed
  Q4bMdm(5),

  ;

  /**
   * Convert to the ContentManager API value
   */
  fun asContract(): Int {
    // Contract values differ from id: Store has id 2 but maps to 1. Q4B and Q4bMdm both map to 2,
    // so the contract cannot tell them apart; NONE maps to 0.
    return when (this) {
      Store -> 1
      Q4B, Q4bMdm -> 2
      PcStore -> 3
      else -> 0
    }
  }

  fun isRequiredForLibraryReady(): Boolean {
    return when (this) {
      Store -> true
      else -> false
    }
  }

  fun canFetchAppImagesOnCacheMiss(): Boolean {
    return when (this) {
      Store -> true
      else -> false
    }
  }

  fun isManaged(): Boolean {
    return is1pManaged() || is3pManaged()
  }

  // True for the 1p-managed channel
  fun is1pManaged(): Boolean {
    return this == Q4B
  }

  // True for the 3p-managed channel
  fun is3pManaged(): Boolean {
    return this == Q4bMdm
  }

  companion object
}
