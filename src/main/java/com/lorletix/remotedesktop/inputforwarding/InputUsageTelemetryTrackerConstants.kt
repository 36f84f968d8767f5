/*
 * Declares a file-private log tag that no other file can use.
 */
package com.lorletix.remotedesktop.inputforwarding

private const val TAG = "InputUsageTelemetryTracker"
