/*
 * Holds one serializable streaming session: a server URI and its displays, plus a name that falls
 * back to "default" when the input omits it.
 */
package com.lorletix.remotedesktop.data.model.streamingsession

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import kotlinx.serialization.Serializable

@DataClassGenerate(equalsHashCode = Mode.KEEP, toString_uniqueJvmName = Mode.KEEP)
@Serializable
data class StreamingSession(
    val sessionName: String = "default",
    val serverUri: String,
    val displays: List<SessionDisplay>,
)
