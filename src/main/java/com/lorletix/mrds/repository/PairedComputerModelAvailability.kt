/*
 * Enumerates the availability states a paired computer can have.
 */
package com.lorletix.mrds.repository

enum class PairedComputerModelAvailability {
    Unknown,
    Available,
    PairingExpired,
    ComputerAppOutdated,
    DeviceAppOutdated,
    ComputerSystemErrors
}
