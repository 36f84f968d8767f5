/*
 * Pairing failure for code 2, or for a message saying the session is already closed.
 */
package com.lorletix.remotedesktop.msft.pairing

import kotlinx.serialization.Serializable

@Serializable
data object ServerNotFound : Error
