package com.lorletix.ocms.am.common

/**
 * Represents a global content status for a single app.
 */
enum class AppSettingStatus {
  UNKNOWN,

  // App install has not been downloaded or installed on the headset.
  NOT_INSTALLED,

  // App install has been downloaded and is installed on the headset.
  INSTALLED,

  // App install has been disabled and needs to be re-enabled to be launched.
  DISABLED,

  // App install is queued to be downloaded.
  DOWNLOAD_QUEUED,

  // App install is currently in the process of being downloaded.
  DOWNLOADING,

  // App install is currently being installed.
  INSTALLING,

  // App install is corrupted.
  CORRUPTED,

  // App is currently in the process of being uninstalled.
  UNINSTALLING,

  // App install is queued to be installed.
  INSTALL_QUEUED,

  // Download is currently paused.
  DOWNLOAD_PAUSED,

  // Download is currently being queued.
  QUEUEING,

  // Download is currently being re-prioritized.
  PRIORITIZING,

  //Download is currently being paused.
  PAUSING,

  //Download is currently being canceled.
  CANCELLING,
  ;

  /**
   * Returns true if the content is not transient -- i.e. the content status will be stable
   * after a certain amount of time.
   */
  fun isFinal(): Boolean {
    // Exhaustive with no else branch, so a new constant fails to compile until it is classified
    // here. UNKNOWN and CORRUPTED count as final.
    return when (this) {
      UNKNOWN -> true
      NOT_INSTALLED -> true
      INSTALLED -> true
      DISABLED -> true
      DOWNLOAD_QUEUED -> false
      DOWNLOADING -> false
      INSTALLING -> false
      CORRUPTED -> true
      UNINSTALLING -> false
      INSTALL_QUEUED -> false
      DOWNLOAD_PAUSED -> false
      QUEUEING -> false
      PRIORITIZING -> false
      PAUSING -> false
      CANCELLING -> false
    }
  }

  /**
   * Returns true if the content is in a temporary status for a short period of time. This is
   * used to represent a state of the content during one of the cancel/prioritize/pause/download
   * requests.
   */
  fun isTransient(): Boolean {
    // Every status that is true here is also non-final. DOWNLOAD_PAUSED is neither final nor
    // transient.
    return when (this) {
      QUEUEING -> true
      PRIORITIZING -> true
      PAUSING -> true
      CANCELLING -> true
      else -> false
    }
  }

  /**
   * Returns true if the app is pending install.
   */
  fun isPendingInstall(): Boolean {
    // CANCELLING is transient but returns false here, as does UNINSTALLING.
    return when (this) {
      DOWNLOAD_QUEUED -> true
      INSTALL_QUEUED -> true
      DOWNLOADING -> true
      INSTALLING -> true
      DOWNLOAD_PAUSED -> true
      QUEUEING -> true
      PRIORITIZING -> true
      PAUSING -> true
      else -> false
    }
  }

  /**
   * Convert to the ContentManager API value
   */
  fun asContract(): Int {
    // Numbers are written out rather than taken from ordinal, so reordering constants keeps the
    // API values; existing numbers must stay fixed, e.g. INSTALLED is 2.
    return when (this) {
      UNKNOWN -> 0
      NOT_INSTALLED -> 1
      INSTALLED -> 2
      DISABLED -> 3
      DOWNLOAD_QUEUED -> 4
      DOWNLOADING -> 5
      INSTALLING -> 6
      CORRUPTED -> 7
      UNINSTALLING -> 8
      INSTALL_QUEUED -> 9
      DOWNLOAD_PAUSED -> 10
      QUEUEING -> 11
      PRIORITIZING -> 12
      PAUSING -> 13
      CANCELLING -> 14
    }
  }

  companion object
}
