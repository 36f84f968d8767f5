package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import kotlinx.coroutines.flow.Flow

// Creates an empty array sized to the number of combined flows
class FlowArrayFactory(
    private val flows: Array<Flow<*>>
) : () -> Array<*> {
    /**
     * One null slot per flow: three flows give three nulls, and no flows give an empty array.
     */
    override fun invoke(): Array<*> = arrayOfNulls<Any?>(flows.size)
}
