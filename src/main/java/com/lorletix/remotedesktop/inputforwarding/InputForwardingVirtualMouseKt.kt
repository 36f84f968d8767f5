@file:JvmName("InputForwardingVirtualMouseKt")

package com.lorletix.remotedesktop.inputforwarding

/**
 * Shared log tag for this package's input forwarding classes.
 */
internal const val TAG = "InputForwardingVirtualMouse"
