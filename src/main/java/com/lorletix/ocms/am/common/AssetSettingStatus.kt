package com.lorletix.ocms.am.common

/**
 * Represents a global content status for an asset.
 */
enum class AssetSettingStatus {
  UNKNOWN,

  NOT_INSTALLED,

  DOWNLOADING,

  INSTALLED,

  PAUSED,

  INSTALLING,

  DOWNLOADED,

  ;


  /**
   * Returns true if the content is not transient -- i.e. the content status will be stable
   * after a certain amount of time.
   */
  fun isFinal(): Boolean {
    // Each constant is exactly one of final or transient, so isTransient is always the negation of
    // this. DOWNLOADED counts as not final, unlike INSTALLED.
    return when (this) {
      UNKNOWN -> true
      NOT_INSTALLED -> true
      INSTALLED -> true
      DOWNLOADING -> false
      PAUSED -> false
      INSTALLING -> false
      DOWNLOADED -> false
    }
  }

  /**
   * Returns true if the content is in a temporary status for a short period of time. This is
   * used to represent a state of the content during one of the cancel/prioritize/pause/download
   * requests.
   */
  fun isTransient(): Boolean {
    return when (this) {
      DOWNLOADING -> true
      PAUSED -> true
      INSTALLING -> true
      DOWNLOADED -> true
      else -> false
    }
  }


  /**
   * Convert to the ContentManager API value
   */
  fun asContract(): Int {
    // Values match declaration order but are written out, so reordering constants leaves the API
    // numbers unchanged.
    return when (this) {
      UNKNOWN -> 0
      NOT_INSTALLED -> 1
      DOWNLOADING -> 2
      INSTALLED -> 3
      PAUSED -> 4
      INSTALLING -> 5
      DOWNLOADED -> 6
    }
  }

  companion object {

  }

}
