/*
 * Immutable value pairing a device's id and name with its DeviceType.
 */
package com.lorletix.rdss

data class DeviceInfo(
    val id: String,
    val name: String,
    val deviceType: DeviceType,
)
