/*
 * Turns the service's paired-computer availability callbacks into a flow: collecting registers a
 * callback, each change is emitted as a ComputerDiscoveryEvent, and ending collection unregisters
 * it.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Emits availability changes of paired computers until the flow is closed. */
suspend fun IRemoteDesktopService.discoverComputers(): Flow<ComputerDiscoveryEvent> = callbackFlow {
  val callback =
      object : IRemoteDesktopService.IPairedComputerAvailabilityCallback.Stub() {
        override fun onAvailabilityChanged(
            computerInfo: IRemoteDesktopService.PairedComputerInfo,
            availability: IRemoteDesktopService.PairedComputerAvailability,
        ) {
          // trySendBlocking waits on the binder thread while the flow's buffer is full instead of
          // dropping the change.
          channel.trySendBlocking(ComputerDiscoveryEvent(computerInfo, availability))
        }

        override fun onEnumerationCompleted() {}
      }
  val options = IRemoteDesktopService.PairedComputerAvailabilityOptions()
  options.pollFrequency = 2
  registerAvailabilityCallback(callback, options)
  // Suspends until the collector stops, so the callback stays registered only while the flow is
  // collected.
  awaitClose { unregisterAvailabilityCallback(callback) }
}
