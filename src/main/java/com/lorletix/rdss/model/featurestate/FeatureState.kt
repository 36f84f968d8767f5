/*
 * Models a feature's lifecycle as a closed set of states, each carrying a fixed label in name,
 * with two error states that also hold a message or an integer code.
 */
package com.lorletix.rdss.model.featurestate

sealed class FeatureState(val name: String) {
  object Available : FeatureState("available")

  object DownloadAndInstallationInProgress :
      FeatureState("download and installation in progress")

  object DownloadAndInstallationStarted : FeatureState("download and installations started")

  object InstallationFinished : FeatureState("installation finished")

  object SecurityError : FeatureState("unable to bind to service")

  class UpdateNotAvailableError(val errorMsg: String) : FeatureState("update not available error")

  class DownloadOrInstallationError(val errorCode: Int) : FeatureState("installation error")

  object Unknown : FeatureState("unknown")
}
