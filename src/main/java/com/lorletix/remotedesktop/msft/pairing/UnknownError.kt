/*
 * Fallback failure for unmapped codes whose message does not mention a closed session.
 */
package com.lorletix.remotedesktop.msft.pairing

import kotlinx.serialization.Serializable

@Serializable
data object UnknownError : Error
