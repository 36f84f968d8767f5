/*
 * Exposes GateKeepers.isDebugMenuEnabled as a bound, zero-argument property reference whose value
 * is read from the bound receiver.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlin.jvm.internal.PropertyReference0Impl

/**
 * Bound reference to the GateKeepers isDebugMenuEnabled property.
 */
internal class DebugMenuEnabledReference(
    receiver: Any,
) : PropertyReference0Impl(
    receiver,
    GateKeepers::class.java,
    "isDebugMenuEnabled",
    "isDebugMenuEnabled()Z",
    0,
) {
    /**
     * Reads the flag again on every call, so changes show up. The receiver must be a GateKeepers
     * or the cast throws.
     */
    override fun get(): Any? = (boundReceiver as GateKeepers).isDebugMenuEnabled
}
