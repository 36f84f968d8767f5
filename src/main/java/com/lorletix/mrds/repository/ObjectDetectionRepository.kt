/*
 * Holds app-wide state about detected keyboards, unpaired computers and paired computers as
 * StateFlows that callers read, while the register and update methods write them. Each keyboard
 * report feeds two flows: a raw flag, and a sticky flag that, when tracking is enabled, stays true
 * for five seconds after removal through a cancellable coroutine job. Full paired-computer
 * snapshots and per-id availability deltas both write one list flow.
 * availablePairedComputersStateFlow derives an availability summary from that list in
 * scopeManager's scope. Detecting a keyboard also starts a Windows app status listener, whose
 * callback clears the paired list.
 */
package com.lorletix.mrds.repository

import android.app.Application
import android.content.Context
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.mrds.utils.ScopeManager
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Default summary, used as the derived flow's initial value and whenever no computer is available,
 * including when the list is null.
 */
val NOT_PAIRED_COMPUTER_DATA =
    AvailabilityData(
        isOneComputerPairedAndAvailable = false,
        isMultipleComputersPairedAndAvailable = false,
        serverType = PairedComputerServerType.UNKNOWN,
    )

/** Repository for tracked object detection state. */
@ScopedOn(Application::class)
class ObjectDetectionRepository @Inject constructor() {

  companion object {
    private const val TAG = "ObjectDetectionRepository"

    /**
     * How long the sticky keyboard flag stays true after removal while tracking is enabled.
     */
    private const val KEYBOARD_STICKY_TIME_SECONDS = 5L
  }

  // Pending delayed reset of the sticky flag; it is cancelled on every keyboard report, so only
  // the latest removal can clear the flag.
  private var unstickKeyboardJob: Job? = null

  private val scopeManager: ScopeManager by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_utils_ScopeManager_ULSEP_BINDING_ID)
  private val preferencesRepository: PreferencesRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_mrds_repository_PreferencesRepository_ULSEP_BINDING_ID)
  private val winAppStatusRepository: WinAppStatusRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_mrds_repository_WinAppStatusRepository_ULSEP_BINDING_ID)

  // Keyboard

  private val keyboardStickyTime = KEYBOARD_STICKY_TIME_SECONDS.toDuration(DurationUnit.SECONDS)

  // Keyboard (not sticky state)
  private val keyboardDetectedMutableStateFlow = MutableStateFlow(false)
  val keyboardDetectedStateFlow: StateFlow<Boolean> = keyboardDetectedMutableStateFlow

  // Keyboard (sticky state)
  private val keyboardDetectedStickyMutableStateFlow = MutableStateFlow(false)
  val keyboardDetectedStickyStateFlow: StateFlow<Boolean> =
      keyboardDetectedStickyMutableStateFlow.asStateFlow()

  // Unpaired Computer
  private val unpairedComputerDetectedMutableStateFlow = MutableStateFlow(false)
  val unpairedComputerDetectedStateFlow: StateFlow<Boolean> = unpairedComputerDetectedMutableStateFlow

  // Paired Computer Information
  private val pairedComputersMutableStateFlow = MutableStateFlow<List<PairedComputerModel>?>(null)
  // Null means no snapshot has been set yet, or the Windows app callback cleared it; an empty list
  // and null both summarize to NOT_PAIRED_COMPUTER_DATA.
  val pairedComputersStateFlow: StateFlow<List<PairedComputerModel>?> =
      pairedComputersMutableStateFlow

  // Paired and available Computers information
  val availablePairedComputersStateFlow: StateFlow<AvailabilityData> =
      pairedComputersStateFlow
          .map { computers ->
            val availableComputers = computers?.filter { it.isAvailable() }
            // A null list counts as zero. For example, three computers with two available give a
            // count of 2, which selects the multiple-computers branch.
            val availableComputersCount = availableComputers?.size ?: 0
            val availableComputerData =
                when {
                  // With exactly one available computer, its server type and display name are
                  // reported; the elvis fallback to UNKNOWN covers a null result from that chain.
                  availableComputersCount == 1 ->
                      AvailabilityData(
                          isOneComputerPairedAndAvailable = true,
                          isMultipleComputersPairedAndAvailable = false,
                          serverType =
                              availableComputers?.get(0)?.serverType
                                  ?: PairedComputerServerType.UNKNOWN,
                          displayName = availableComputers?.get(0)?.displayName,
                      )

                  // With two or more available, isOneComputerPairedAndAvailable stays false and no server type or
                  // name is reported; only isMultipleComputersPairedAndAvailable is set.
                  availableComputersCount > 1 ->
                      AvailabilityData(
                          isOneComputerPairedAndAvailable = false,
                          isMultipleComputersPairedAndAvailable = true,
                          serverType = PairedComputerServerType.UNKNOWN,
                      )

                  else -> NOT_PAIRED_COMPUTER_DATA
                }
            // stateIn below uses WhileSubscribed, so this mapping runs only while the flow has
            // collectors. Reading value with no collector returns the initial
            // NOT_PAIRED_COMPUTER_DATA or the last summary computed, not a fresh one.
            availableComputerData
          }
          .stateIn(
              scopeManager.scope,
              SharingStarted.WhileSubscribed(),
              NOT_PAIRED_COMPUTER_DATA,
          )

  // Filters the current list on every read instead of reading the derived flow, so it stays up to
  // date even with no collectors; it is null when no list is set.
  val availablePairedComputers: List<PairedComputerModel>?
    get() = pairedComputersStateFlow.value?.filter { it.isAvailable() }

  // Whether the user has paired any device, initially read from preferences
  private val _userHasPairedDevices = MutableStateFlow(preferencesRepository.userHasPairedDevices)
  // Starts from the preference value; setUserHasPairedDevices changes only this flow and does not
  // write back to preferences.
  val userHasPairedDevices: StateFlow<Boolean> = _userHasPairedDevices

  fun registerKeyboardDetected(context: Context, detected: Boolean, trackingEnabled: Boolean) {
    if (detected) {
      // Monitor Windows App Uninstall
      winAppStatusRepository.startListening(context) {
        BLog.i(TAG, "nullifying paired computers due to Windows app removal")
        // After this, the summary becomes NOT_PAIRED_COMPUTER_DATA, and availability deltas do
        // nothing until registerPairedComputers supplies a new list.
        pairedComputersMutableStateFlow.value = null
      }
    } else {
      winAppStatusRepository.stopListening(context)
    }
    keyboardDetectedMutableStateFlow.value = detected
    // The raw flag is set first, then the sticky flag is updated from the same report.
    updateKeyboardDetectedSticky(detected, trackingEnabled)
  }

  private fun updateKeyboardDetectedSticky(detected: Boolean, trackingEnabled: Boolean) {
    // Cancelling first handles quick reconnects: a removal at t=0 followed by re-detection at t=3s
    // keeps the sticky flag true with no later reset, and each new removal restarts the full
    // delay.
    unstickKeyboardJob?.cancel()
    if (detected) {
      keyboardDetectedStickyMutableStateFlow.value = true
    } else {
      // When tracking is disabled, there is no grace period and the flag clears immediately.
      if (trackingEnabled) {
        // Put a scheduled unsticky state job
        unstickKeyboardJob =
            scopeManager.scope.launch {
              BLog.d(TAG, "Keyboard removed, will unsticky it in $keyboardStickyTime")
              // delay is cancellable, so a cancel() from the next report stops the job here,
              // before the flag is cleared.
              delay(keyboardStickyTime)
              BLog.d(TAG, "Unsticking keyboard")
              keyboardDetectedStickyMutableStateFlow.value = false
            }
      } else {
        // Update the sticky state to false immediately
        BLog.d(TAG, "Unsticking keyboard as tracking is disabled")
        keyboardDetectedStickyMutableStateFlow.value = false
      }
    }
  }

  fun registerUnpairedComputerDetected(detected: Boolean) {
    unpairedComputerDetectedMutableStateFlow.value = detected
  }

  /** Sets the full latest paired-computer snapshot. */
  fun registerPairedComputers(
      computers: List<PairedComputerModel>,
      keepAvailability: Boolean = true,
  ) {
    val mergedComputers =
        if (keepAvailability) {
          // Each incoming computer takes the availability of the previous entry with the same id.
          // A computer with a new id, or any computer when there was no previous list, keeps its
          // own availability.
          computers.map { computer ->
            val previous = pairedComputersMutableStateFlow.value?.find { it.id == computer.id }
            computer.withAvailability(previous?.availability)
          }
        } else {
          // Without merging, the incoming availability replaces whatever was stored.
          computers
        }
    pairedComputersMutableStateFlow.value = mergedComputers
    BLog.d(TAG, "Paired computers, registered: ${pairedComputersMutableStateFlow.value}")
  }

  /** Deltas of the availability properties - only IDs to update. */
  fun updatePairedComputerAvailability(updates: Map<String, PairedComputerModelAvailability>) {
    // Computers whose id is missing from updates keep their availability, and update ids that
    // match no computer are ignored. A null list stays null.
    pairedComputersMutableStateFlow.value =
        pairedComputersMutableStateFlow.value?.map { computer ->
          computer.withAvailability(updates[computer.id])
        }
    BLog.d(TAG, "Paired computers, availability updated: ${pairedComputersMutableStateFlow.value}")
  }

  fun setUserHasPairedDevices(userHasPairedDevices: Boolean) {
    _userHasPairedDevices.value = userHasPairedDevices
  }

  // For a null value, returns the receiver itself; otherwise returns a copy with only availability
  // replaced.
  private fun PairedComputerModel.withAvailability(
      availability: PairedComputerModelAvailability?
  ): PairedComputerModel {
    if (availability == null) {
      return this
    }
    return copy(availability = availability)
  }
}
