/*
 * Turns each paired-computer availability callback into a DiscoveryEvent on the producer's
 * channel. It logs the status, picks a connection type label, builds a ComputerInfo and sends it
 * as either available or unavailable. The connection and the producer scope are shared with the
 * caller, and each send blocks the calling thread until the channel accepts the event or is
 * closed.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.rdss.ComputerInfo
import com.lorletix.rdss.DiscoveryEvent

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class PairedComputerAvailabilityHandler(
    private val serviceConnection: ServiceConnectionV2,
    private val scope: ProducerScope<DiscoveryEvent>
) : (IRemoteDesktopService.PairedComputerInfo, IRemoteDesktopService.PairedComputerAvailability) -> Unit {
  override fun invoke(computerInfo: IRemoteDesktopService.PairedComputerInfo, computerAvailability: IRemoteDesktopService.PairedComputerAvailability) {
    BLog.i(
        "mrds.sdk.ServiceConnectionV2",
        "computer availability status [${with(serviceConnection) { computerAvailability.toLoggingString() }}] for [${computerInfo.id}] with name [${computerInfo.displayName}]"
    )
    val computerAvailabilityStatus = computerAvailability.availability
    val mrlinkConnectionTypeSupported = serviceConnection.enableMRLinkUsbSupport
    // Connection type 2 is USB, 1 is wireless; USB takes precedence
    val mrlinkConnectionType =
        if (mrlinkConnectionTypeSupported) {
          // With USB support on, connectionTypes [1, 2] gives "Usb", [1] gives "Wireless", and
          // null or a list with neither value gives an empty label.
          if (computerAvailability.connectionTypes
                  ?.contains(2.toByte()) == true) {
            "Usb"
          } else if (computerAvailability.connectionTypes
                  ?.contains(1.toByte()) == true) {
            "Wireless"
          } else {
            ""
          }
        } else {
          ""
        }
    // The paired id fills both identifier slots, and compatibility is derived from the raw
    // availability byte by the connection.
    val computerInfo = ComputerInfo(
        computerInfo.id,
        computerInfo.id,
        "mrlink",
        computerInfo.displayName,
        "windows",
        serviceConnection.getRemoteServerCompatibilityByDeviceAvailability(computerAvailabilityStatus),
        "10.0 (22000)",
        "",
        "",
        "mrlink",
        mrlinkConnectionType,
        false,
        true
    )
    // Statuses 0 to 4 count as available; any other byte, such as 5 or -1, reports the same
    // ComputerInfo as unavailable.
    when (computerAvailabilityStatus) {
      1.toByte(),
      4.toByte(),
      3.toByte(),
      2.toByte(),
      0.toByte() -> {
        scope.channel.trySendBlocking(DiscoveryEvent.ComputerAvailable(computerInfo))
      }

      else -> {
        scope.channel.trySendBlocking(DiscoveryEvent.ComputerUnavailable(computerInfo))
      }
    }
  }
}
