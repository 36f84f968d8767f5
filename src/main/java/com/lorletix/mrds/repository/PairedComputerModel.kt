/*
 * Immutable value describing one paired computer, with a check that is true only when its
 * availability is Available.
 */
package com.lorletix.mrds.repository

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(toString_uniqueJvmName = Mode.KEEP)
data class PairedComputerModel(
    val id: String,
    val displayName: String,
    val availability: PairedComputerModelAvailability,
    val serverType: PairedComputerServerType
) {
    /**
     * Every other state, including Unknown, counts as unavailable.
     */
    fun isAvailable(): Boolean {
        return availability == PairedComputerModelAvailability.Available
    }
}
