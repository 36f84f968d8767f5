/*
 * Declares a file-private log tag, visible only within this file.
 */
package com.lorletix.remotedesktop.inputforwarding

private const val TAG = "InputForwardingController"
