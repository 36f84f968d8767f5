/*
 * Picks which availability monitor is active. The generic monitor is chosen when the
 * enableConnectButton1PSupport gatekeeper is on and the user has paired devices; otherwise the
 * MRLink monitor is chosen. Both monitors are created lazily and kept for the provider's
 * application-scoped lifetime. switchAvailabilityMonitors checks the same condition and moves
 * polling from the unselected monitor to the selected one.
 */
@file:InjectorModule

package com.lorletix.mrds.msft.discovery

import android.app.Application
import com.facebook.debug.log.BLog
import com.facebook.inject.InjectorModule
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.mrds.gk.Gatekeepers
import com.lorletix.mrds.repository.ObjectDetectionRepository

private const val TAG = "AvailabilityMonitorProvider"

@ScopedOn(Application::class)
class AvailabilityMonitorProvider @Inject constructor()  {

  private val gatekeepers: Gatekeepers by
    ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_gk_Gatekeepers_ULSEP_BINDING_ID)
  /**
   * Evaluated on every access, so the answer follows the current userHasPairedDevices value;
   * reading it never starts or stops polling.
   */
  val availabilityMonitor: AvailabilityMonitor
    get() = when {
      gatekeepers.enableConnectButton1PSupport &&
        objectDetectionRepository.userHasPairedDevices.value -> {
          genericAvailabilityMonitor
      }
      else -> mrLinkAvailabilityMonitor
    }

  private val objectDetectionRepository: ObjectDetectionRepository by
    ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_BINDING_ID)

  private val mrLinkAvailabilityMonitor by lazy {
    MRLinkAvailabilityMonitor()
  }
  private val genericAvailabilityMonitor by lazy {
    GenericAvailabilityMonitor()
  }

  fun switchAvailabilityMonitors() {
    // Like the getter, this branch checks both the gatekeeper and paired devices.
    if (gatekeepers.enableConnectButton1PSupport &&
        objectDetectionRepository.userHasPairedDevices.value) {
      handoffDiscovery(mrLinkAvailabilityMonitor, genericAvailabilityMonitor)
    } else {
      handoffDiscovery(genericAvailabilityMonitor, mrLinkAvailabilityMonitor)
    }
  }

  /**
   * The old monitor is stopped before the new one starts. Calling the switch twice with unchanged
   * state simply stops and restarts the same pair.
   */
  private fun handoffDiscovery(activeMonitor: AvailabilityMonitor,
      targetMonitor: AvailabilityMonitor) {
    BLog.d(TAG, "Handing off discovery from "
        + "${activeMonitor.javaClass.simpleName} to ${targetMonitor.javaClass.simpleName}")
    activeMonitor.stopPolling()
    targetMonitor.startPolling()
  }

}
