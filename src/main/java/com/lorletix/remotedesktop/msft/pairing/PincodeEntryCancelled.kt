/*
 * Pairing failure for code 9, or for code 7 when the service lacks minor version 10.
 */
package com.lorletix.remotedesktop.msft.pairing

import kotlinx.serialization.Serializable

@Serializable
data object PincodeEntryCancelled : Error
