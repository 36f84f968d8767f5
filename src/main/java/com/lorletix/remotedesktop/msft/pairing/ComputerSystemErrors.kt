/*
 * Serializable singleton pairing failure that the service's error code 6 maps to.
 */
package com.lorletix.remotedesktop.msft.pairing

import kotlinx.serialization.Serializable

@Serializable
data object ComputerSystemErrors : Error
