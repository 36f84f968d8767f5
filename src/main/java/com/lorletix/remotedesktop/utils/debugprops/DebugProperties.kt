/*
 * Reads an integer debug system property that overrides the connection timeout. Zero means no
 * override: it is passed as the default and substituted when the hidden members flag is off or the
 * call yields null, and any zero result becomes null.
 */
package com.lorletix.remotedesktop.utils.debugprops

import com.facebook.androidinternals.android.os.SystemPropertiesInternal

/** Value meaning that no debug timeout is set. */
private const val DEFAULT_TIMEOUT_VALUE: Int = 0

/** System property overriding the connection timeout for debugging. */
private const val PROPERTY_CONNECTION_TIMEOUT: String =
    "debug.remotedesktop.connection_timeout"

object DebugProperties {
  fun getDebugConnectionTimeout(): Int? {
    val timeoutDebugPropertyValue: Int =
        if (SystemPropertiesInternal.sHiddenMembersEnabled) {
          (SystemPropertiesInternal.invoke(
              SystemPropertiesInternal.sGetInt, PROPERTY_CONNECTION_TIMEOUT, DEFAULT_TIMEOUT_VALUE)
              as Int?) ?: DEFAULT_TIMEOUT_VALUE
        } else {
          DEFAULT_TIMEOUT_VALUE
        }
    // For example, a property value of 30 returns 30, while 0 returns null, so a zero timeout
    // cannot be set this way.
    return if (timeoutDebugPropertyValue == DEFAULT_TIMEOUT_VALUE) null else timeoutDebugPropertyValue
  }
}
