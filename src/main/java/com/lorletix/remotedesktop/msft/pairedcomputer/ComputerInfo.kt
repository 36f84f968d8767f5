/*
 * Serializable pair holding a computer's identifier and its display name.
 */
package com.lorletix.remotedesktop.msft.pairedcomputer

import kotlinx.serialization.Serializable

@Serializable data class ComputerInfo(val computerId: String, val displayName: String)
