package com.lorletix.mrds.msft.discovery.bluetooth

/**
 * A model for a peer device with an address and RSSI.
 *
 * @property address Bluetooth address or identifier.
 * @property rssi Received Signal Strength Indicator (RSSI), or null if not applicable.
 */
data class BleDevice(
    var address: String,
    var rssi: Int? = null
)
