/*
 * On a keyboard-detected signal, runs a one-shot search for nearby unpaired computers and
 * publishes the outcome through the repository's unpaired-computer flag. The workflow first waits
 * up to ten seconds for the paired-computer list. Only when that list is empty does it reuse a
 * recent detection, start the discovery manager with a result receiver, and wait out a
 * gatekeeper-configured scan window. A device report through the receiver cancels the workflow,
 * records when it was found and sets the flag to true. The next run uses that time to keep the
 * flag alive for the rest of the throttling window, and destroy cancels both jobs and clears the
 * flag.
 */
package com.lorletix.mrds.msft.discovery

import android.os.Bundle
import android.os.ResultReceiver
import android.os.SystemClock
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.mrds.gk.Gatekeepers
import com.lorletix.mrds.repository.ObjectDetectionRepository
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.first

/** Discovery service used to detect if any nearby unpaired computer is available */
class DiscoveryService(private val lifecycleService: LifecycleService) {

  private val callerId = DiscoveryService::class.java.simpleName

  private val gk: Gatekeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_gk_Gatekeepers_ULSEP_BINDING_ID)
  private val repository: ObjectDetectionRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_BINDING_ID)
  private val discoveryManager: DiscoveryManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_mrds_msft_discovery_DiscoveryManager_ULSEP_BINDING_ID)

  /**
   * Read once at construction, so later gatekeeper changes do not affect this instance.
   */
  private val scanningDelayInSecs =
      gk.bleDiscoveryDurationInSeconds.toDuration(DurationUnit.SECONDS)

  /**
   * The single tracked workflow; each new run cancels and replaces it.
   */
  private var discoveryJob: Job? = null
  /**
   * Timer that clears the flag when a reused detection's remaining lifetime runs out.
   */
  private var lastDiscoverySignalExpirationJob: Job? = null

  /**
   * A zero or negative window disables reuse of earlier detections.
   */
  private val mrLinkDiscoveryThrottlingWindowInSecs =
      gk.mrLinkDiscoveryThrottlingWindowInSecs.toDuration(DurationUnit.SECONDS)
  /**
   * Milliseconds of elapsedRealtime at the last device report. Each cache evaluation clears it, so
   * one report can carry over into only the next run.
   */
  private var lastNearbyMRLinkDeviceFoundTime: Long? = null

  fun notifyKeyboardDetected(detected: Boolean) {
    BLog.i(TAG, "notifyKeyboardDetected(): detected=$detected")
    // A false signal is ignored and does not stop a discovery already in progress.
    if (!detected) return

    if (isRunningDiscovery()) {
      BLog.i(TAG, "Discovery is already running")
      PairingEvent.log(
          PairingEvent(
              PairingEvent.Event.discovery_service_discovery_already_running,
          ))
      return
    }
    runDiscoveryWorkflow()
  }

  private fun isRunningDiscovery(): Boolean {
    return discoveryJob?.isActive == true
  }

  private fun runDiscoveryWorkflow() {
    // Cancels any earlier job, including one that has already completed, before the reference is
    // overwritten.
    discoveryJob?.cancel()
    discoveryJob =
        lifecycleService.lifecycleScope.launch(Dispatchers.IO) {
          try {
            BLog.i(TAG, "Discovery waiting for paired computers to be polled (up to $PAIRED_COMPUTERS_TIMEOUT)")
            PairingEvent.log(
                PairingEvent(
                    PairingEvent.Event.discovery_service_starting_discovery,
                ))
            // Suspends until the repository publishes a non-null list. After ten seconds
            // withTimeout throws TimeoutCancellationException, which the catch below handles.
            val pairedComputers = withTimeout(PAIRED_COMPUTERS_TIMEOUT) {
              repository.pairedComputersStateFlow.first { it != null }
            }
            val pairedComputersCount = pairedComputers?.size ?: 0
            BLog.i(TAG, "Paired computers count: $pairedComputersCount")

            // Any paired computer ends the workflow here, and the finally block still calls
            // stopDiscovery.
            if (pairedComputersCount != 0) {
              PairingEvent.log(
                  PairingEvent(
                      PairingEvent.Event.discovery_service_paired_devices_detected,
                  ))
              return@launch
            }

            PairingEvent.log(
                PairingEvent(
                    PairingEvent.Event.discovery_service_paired_devices_not_detected,
                ))
            // Must run before scanning starts because it clears the stored found time. A report
            // arriving after startDiscovery then sets a fresh time that this call cannot erase.
            tryToUseCachedDiscoverySignal()

            // NonCancellable lets the start call finish even if a device report cancels this job
            // at the same moment.
            withContext(NonCancellable) {
              discoveryManager.startDiscovery(
                  callerId,
                  receiver,
              )
            }
            // This is the point where a device report's cancellation lands, skipping the false
            // registration below.
            delay(scanningDelayInSecs)

            BLog.i(TAG, "Discovery timed out waiting for nearby computers, no devices found")
            // No device was seen during the window, so any reused detection is dropped immediately
            // instead of waiting for its timer.
            lastDiscoverySignalExpirationJob?.cancel()
            repository.registerUnpairedComputerDetected(false)
          } catch (e: TimeoutCancellationException) {
            BLog.i(TAG, "Discovery timed out waiting for paired computers (after $PAIRED_COMPUTERS_TIMEOUT)")
            PairingEvent.log(
                PairingEvent(
                    PairingEvent.Event.discovery_service_paired_devices_timeout,
                ))
          } finally {
            // NonCancellable ensures stopDiscovery still runs when the job was cancelled by a
            // device report or by destroy.
            withContext(NonCancellable) {
              PairingEvent.log(
                  PairingEvent(
                      PairingEvent.Event.discovery_service_stoping_discovery,
                  ))
              discoveryManager.stopDiscovery(callerId)
            }
          }
        }
  }

  fun destroy() {
    discoveryJob?.cancel()
    lastDiscoverySignalExpirationJob?.cancel()
    repository.registerUnpairedComputerDetected(false)
  }

  /**
   * Uses cached discovery signal (when available) as the leading notification to show the connect
   * button immediately. This is a speedup over waiting for the initial scanning delay.
   *
   * This also triggers the cached discovery signal expiration timer.
   */
  private fun tryToUseCachedDiscoverySignal() {
    // Evaluate if caching is enabled
    BLog.i(
        TAG,
        "tryToUseCachedDiscoverySignal() " +
            "throttling window=$mrLinkDiscoveryThrottlingWindowInSecs",
    )
    val isCachingEnabled = mrLinkDiscoveryThrottlingWindowInSecs > 0.seconds

    // Extract cached signal state
    val signalState = repository.unpairedComputerDetectedStateFlow.value

    // Evaluate if signal expiration job needs to be started
    val lastDeviceFoundTime = lastNearbyMRLinkDeviceFoundTime
    val now = SystemClock.elapsedRealtime()
    // Remaining lifetime in ms. For example, found at 100000, now 130000 and a 60 s window gives
    // 100000 - 130000 + 60000 = 30000. It is null when no report was stored.
    val ttl =
        lastDeviceFoundTime?.let { it - now + mrLinkDiscoveryThrottlingWindowInSecs.inWholeMilliseconds }
    val isNonExpired = ttl?.let { it > 0 } == true

    val status =
        "cachingEnabled=$isCachingEnabled, cachedSignalPresent=$signalState, " +
            "signalNotExpired=$isNonExpired, ttl=$ttl"
    BLog.d(TAG, status)
    PairingEvent.log(
        PairingEvent(
            PairingEvent.Event.ble_discovery_cache_status,
        ),
        additionalPairingInfo = status,
    )

    // The stored time is consumed whatever the outcome, so it can never extend a later run.
    lastNearbyMRLinkDeviceFoundTime = null
    lastDiscoverySignalExpirationJob?.cancel()

    // The flag is kept true only if it is currently true and the detection is still inside the
    // window; the timer then clears it after ttl ms.
    if (isCachingEnabled && signalState && ttl != null && isNonExpired) {
      lastDiscoverySignalExpirationJob = lifecycleService.lifecycleScope.launch {
        delay(ttl)
        BLog.d(TAG, "Last discovery signal expired and no new signal received")
        PairingEvent.log(
            PairingEvent(
                PairingEvent.Event.ble_discovery_cache_expired,
            ))
        repository.registerUnpairedComputerDetected(false)
      }
    } else {
      // Otherwise the stale flag is cleared at once.
      repository.registerUnpairedComputerDetected(false)
    }
  }

  /** Callback used to receive device updates. */
  private val receiver =
      object : ResultReceiver(null) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
          BLog.i(TAG, "onReceiveResult: resultCode=$resultCode, resultData=$resultData")
          // Only code 1 is handled. Other codes, and reports without a device_address string, are
          // only logged.
          when (resultCode) {
            // Device updated
            1 -> {
              val deviceAddress = resultData.getString("device_address")

              if (deviceAddress != null) {
                onDeviceUpdatedCallback(deviceAddress)
              }
            }
          }
        }
      }

  private fun onDeviceUpdatedCallback(deviceAddress: String) {
    BLog.i(TAG, "onDeviceUpdatedCallback() - device address: $deviceAddress")
    PairingEvent.log(
        PairingEvent(
            PairingEvent.Event.discovery_service_paired_nearby_device_detected,
        ))

    // Cancelling wakes the workflow's delay, so the timeout's false registration is skipped and
    // its finally block stops discovery.
    discoveryJob?.cancel()

    // Saved so the next run can treat this detection as still valid within the throttling window.
    lastNearbyMRLinkDeviceFoundTime = SystemClock.elapsedRealtime()
    // A pending expiry timer would otherwise reset the flag to false after this new detection.
    lastDiscoverySignalExpirationJob?.cancel()

    BLog.i(TAG, "onDeviceUpdatedCallback() - show connect button")
    repository.registerUnpairedComputerDetected(true)
  }

  companion object {
    private const val TAG = "DiscoveryService"
    private val PAIRED_COMPUTERS_TIMEOUT = 10.seconds
  }
}
