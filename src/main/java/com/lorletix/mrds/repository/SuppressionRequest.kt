package com.lorletix.mrds.repository

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.lorletix.remotedesktop.rdlauncher.SuppressionSource

/**
 * A data class representing a request to suppress the display.
 *
 * @param source The source of the suppression request.
 * @param timestampNano The timestamp in nanoseconds ([System.nanoTime]) when the suppression was
 *   requested.
 * @param expiryMs The duration in milliseconds for how long the suppression should last before it
 *   expires.
 */
@DataClassGenerate(toString_uniqueJvmName = Mode.KEEP)
data class SuppressionRequest(
    val source: SuppressionSource,
    val timestampNano: Long,
    val expiryMs: Long
)
