/*
 * Makes sure a protected service module is installed and reports progress as FeatureState values
 * to a single listener. If the service is already installed, Available is reported right away.
 * Otherwise the code binds over IPC and, on a coroutine, asks whether the feature is available
 * and, if not, requests a download. The download callback then unbinds and, after a successful
 * download, polls for installation. Every report goes through reportFeatureAvailabilityState,
 * which records the latest state and forwards it to the listener.
 */
package com.lorletix.rdss.api.service

import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.mrds.FeatureAvailabilityConnection
import com.lorletix.mrds.IBindCallback
import com.lorletix.mrds.IFeatureAvailabilityCallback
import com.lorletix.mrds.InstallResultPublic
import com.lorletix.rdss.api.FeatureAvailabilityAPI
import com.lorletix.rdss.interfaces.featureavailability.FeatureAvailabilityListener
import com.lorletix.rdss.model.featurestate.FeatureState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "FeatureAvailabilityService"

/**
 * Sleep between installation checks.
 */
private const val POLL_SERVICE_AVAILABILITY_INTERVAL_MS = 2000L

/**
 * Total polling budget. Divided by the interval, it gives 150 polls.
 */
private const val POLL_SERVICE_AVAILABILITY_TIMEOUT_MS = 300_000L

/**
 * This module checks whether the protected module is installed.
 * If the protected module is not installed, try to ensure availability of the protected module.
 *
 * The methods are non-blocking.
 */
class FeatureAvailabilityService(
  appContext: Context,
  private val coroutineScope: CoroutineScope,
  private val dispatcher: CoroutineDispatcher
) : FeatureAvailabilityAPI {
  /**
   * Each call to checkFeatureAvailabilityAndInitialize replaces this listener, so only the most
   * recent caller receives later state changes.
   */
  private var featureAvailabilityListener: FeatureAvailabilityListener? = null
  private val featureAvailabilityConnection: FeatureAvailabilityConnection
  private var currentFeatureAvailabilityState: FeatureState = FeatureState.Unknown

  private val featureAvailabilityCallback =
    object : IFeatureAvailabilityCallback {
      // The connection is unbound before polling starts. pollServiceState then runs on the given
      // dispatcher until the service reports installed, or fails after five minutes.
      override fun onDownloadComplete() {
        BLog.i(TAG, "FeatureAvailability # onDownloadComplete")

        // The download is finished but installation is not yet, so "in progress" is reported
        // before the polling starts.
        reportFeatureAvailabilityState(FeatureState.DownloadAndInstallationInProgress)

        stopFeatureAvailabilityConnection()

        // Polling blocks with Thread.sleep, so it runs on the injected dispatcher rather than on
        // the callback's thread.
        coroutineScope.launch(dispatcher) { pollServiceState() }
      }

      override fun onDownloadFailed(reason: Int) {
        BLog.e(TAG, "FeatureAvailability # onDownloadFailed with reason [$reason]")
        reportFeatureAvailabilityState(FeatureState.DownloadOrInstallationError(reason))
        stopFeatureAvailabilityConnection()
      }
    }

  init {
    featureAvailabilityConnection = FeatureAvailabilityConnection(appContext)
  }

  /**
   * Check Availability and Initialize the protected module if it is not available
   */
  override fun checkFeatureAvailabilityAndInitialize(listener: FeatureAvailabilityListener) {
    this.featureAvailabilityListener = listener

    if (featureAvailabilityConnection.isServiceInstalled()) {
      BLog.i(TAG, "the app already installed; no need for IPC call")
      reportFeatureAvailabilityState(FeatureState.Available)
      return
    }

    // bind to the service and check or ensure feature availability over IPC
    featureAvailabilityConnection.bind(object : IBindCallback {
      override fun onBinded() {
        coroutineScope.launch(dispatcher) {
          if (featureAvailabilityConnection.isFeatureAvailable()) {
            reportFeatureAvailabilityState(FeatureState.Available)
            stopFeatureAvailabilityConnection()
            return@launch
          }

          reportFeatureAvailabilityState(FeatureState.DownloadAndInstallationStarted)
          val isAvailable =
            featureAvailabilityConnection.ensureFeatureAvailable(featureAvailabilityCallback)
          BLog.i(
            TAG,
            "newer app version is available to download [$isAvailable]"
          )

          // When ensureFeatureAvailable returns true, the connection stays bound, and the flow
          // continues through featureAvailabilityCallback.
          if (!isAvailable) {
            reportFeatureAvailabilityState(
              FeatureState.UpdateNotAvailableError(
                "update is not found"
              )
            )
            stopFeatureAvailabilityConnection()
            return@launch
          }
        }
      }

      override fun onFailedToBind() {
        // A bind failure only reports SecurityError; the connection is not unbound here.
        reportFeatureAvailabilityState(FeatureState.SecurityError)
      }
    })

    // This runs right after bind returns, not after binding completes, so it repeats whatever
    // state was last recorded. On a first call that is Unknown.
    reportFeatureAvailabilityState(currentFeatureAvailabilityState)
  }

  private fun reportFeatureAvailabilityState(status: FeatureState) {
    currentFeatureAvailabilityState = status
    featureAvailabilityListener?.onChanged(status)
  }

  private fun stopFeatureAvailabilityConnection() {
    BLog.i(TAG, "stopFeatureAvailability")
    featureAvailabilityConnection.unbind()
  }

  private fun pollServiceState() {
    var isInstalled = featureAvailabilityConnection.isServiceInstalled()
    // 300000 / 2000 gives 150, and the post-decrement check allows at most 150 loop passes after
    // the first check.
    var pollsLeft = POLL_SERVICE_AVAILABILITY_TIMEOUT_MS / POLL_SERVICE_AVAILABILITY_INTERVAL_MS

    BLog.i(TAG, "pollServiceState, installed [$isInstalled]")

    while (!isInstalled && pollsLeft-- > 0) {
      isInstalled = featureAvailabilityConnection.isServiceInstalled()
      BLog.i(TAG, "pollServiceState, installed [$isInstalled]")

      // The sleep comes after each check, so a pass that finds the service installed still waits
      // one interval before the loop exits.
      Thread.sleep(POLL_SERVICE_AVAILABILITY_INTERVAL_MS)
    }

    if (!isInstalled) {
      // A timeout is reported as an installation error with the UNKNOWN error code, not as a
      // separate state.
      reportFeatureAvailabilityState(
        FeatureState.DownloadOrInstallationError(InstallResultPublic.UNKNOWN.errorCode)
      )
      return
    }

    BLog.i(TAG, "pollServiceState, proceed to initialization")
    reportFeatureAvailabilityState(FeatureState.InstallationFinished)
  }
}
