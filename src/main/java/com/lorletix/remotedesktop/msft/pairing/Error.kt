/*
 * Sealed, serializable root of the failure kinds that PairingException carries.
 */
package com.lorletix.remotedesktop.msft.pairing

import kotlinx.serialization.Serializable

@Serializable
sealed interface Error
