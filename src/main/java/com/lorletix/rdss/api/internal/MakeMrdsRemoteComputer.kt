/*
 * Builds an MrdsRemoteComputer from a discovery event by taking the ComputerInfo that every event
 * variant carries and copying its fields into the model, renaming several of them on the way.
 */
package com.lorletix.rdss.api.internal

import com.lorletix.rdss.ComputerInfo
import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.model.computer.MrdsRemoteComputer

private const val TAG = "mrds.sdk"

/**
 * The result comes from the event's info alone, so an available event and an unavailable event for
 * the same computer give equal field values.
 */
internal fun makeMrdsRemoteComputer(event: DiscoveryEvent): MrdsRemoteComputer {
    // The when is exhaustive over the four DiscoveryEvent variants handled here, so no else branch
    // is needed.
    val info: ComputerInfo = when (event) {
        is DiscoveryEvent.ComputerAvailable -> event.info
        is DiscoveryEvent.ComputerUnavailable -> event.info
        is DiscoveryEvent.DevicePlugged -> event.info
        is DiscoveryEvent.DeviceUnplugged -> event.info
    }
    return MrdsRemoteComputer(
        serverUri = info.id,
        persistedServerId = info.persistedId,
        serverName = info.name,
        osName = info.os,
        osVersion = info.osVersion,
        compatibilityStatus = info.compatibilityStatus,
        libraryVersion = info.xr2dsVersion,
        serverVersion = info.appVersion,
        serverTypeStr = info.serverType,
        connectionTypeStr = info.connectionType,
        connectionMediumStr = info.connectionMedium,
        isRpOutdated = info.isRpOutdated,
        skipConfirmation = info.skipConfirmation
    )
}
