/*
 * Sealed hierarchy of discovery events, so a when over its four cases can be exhaustive; each case
 * wraps a ComputerInfo, even the device plug and unplug cases.
 */
package com.lorletix.rdss

sealed class DiscoveryEvent {
    data class ComputerAvailable(val info: ComputerInfo) : DiscoveryEvent()
    data class ComputerUnavailable(val info: ComputerInfo) : DiscoveryEvent()
    data class DevicePlugged(val info: ComputerInfo) : DiscoveryEvent()
    data class DeviceUnplugged(val info: ComputerInfo) : DiscoveryEvent()
}
