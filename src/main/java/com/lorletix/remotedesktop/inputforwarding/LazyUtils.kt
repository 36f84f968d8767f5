/*
 * Wraps lazy so that an initializer exception is logged and the value becomes null; that null is
 * cached and never retried.
 */
package com.lorletix.remotedesktop.inputforwarding

import com.facebook.debug.log.BLog

private const val TAG: String = "InputForwardingLazyUtils"

fun <T> lazySafe(initializer: () -> T): Lazy<T?> = lazy {
    try {
        initializer()
    } catch (e: Exception) {
        BLog.d(
            TAG,
            "Lazy initialization failed for Input Forwarding, check OS version",
            e
        )
        null
    }
}
