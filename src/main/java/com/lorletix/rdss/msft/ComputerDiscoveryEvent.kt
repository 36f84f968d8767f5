/*
 * Pairs one paired computer's info with its new availability, as emitted by discoverComputers.
 */
package com.lorletix.rdss.msft

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.microsoft.windowsapp.IRemoteDesktopService

data class ComputerDiscoveryEvent(
    val info: IRemoteDesktopService.PairedComputerInfo,
    val availability: IRemoteDesktopService.PairedComputerAvailability,
) : DataClassSuper()
