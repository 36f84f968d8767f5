/*
 * Ignores its argument and returns null as every item's key.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

object DefaultItemKey : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
