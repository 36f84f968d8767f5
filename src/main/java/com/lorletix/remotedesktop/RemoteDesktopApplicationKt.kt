/*
 * Holds a log tag that is private to this file.
 */
package com.lorletix.remotedesktop

private const val TAG = "RemoteDesktopApplication"
