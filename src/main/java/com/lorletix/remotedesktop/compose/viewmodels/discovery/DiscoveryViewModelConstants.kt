/*
 * Declares a file-private log tag, visible only within this file.
 */
package com.lorletix.remotedesktop.compose.viewmodels.discovery

private const val TAG = "DiscoveryViewModel"
