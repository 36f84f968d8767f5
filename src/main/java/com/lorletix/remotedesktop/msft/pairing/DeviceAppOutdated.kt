/*
 * Serializable singleton pairing failure that the service's error code 5 maps to.
 */
package com.lorletix.remotedesktop.msft.pairing

import kotlinx.serialization.Serializable

@Serializable
data object DeviceAppOutdated : Error
