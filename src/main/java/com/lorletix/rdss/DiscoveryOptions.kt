/*
 * Immutable discovery settings: whether the network is available, and whether USB and wireless
 * transports are included.
 */
package com.lorletix.rdss

data class DiscoveryOptions(
    val networkAvailable: Boolean,
    val includeUsbTransport: Boolean,
    val includeWirelessTransport: Boolean
)
