/*
 * A server status permits connecting only when it is AVAILABLE; canConnect returns false for every
 * other status.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

private const val TAG = "ModalDiscoveryViewModel"
private const val DEFAULT_SERVER_STARTUP_WAIT_TIME = 1500L

fun ServerStatus.canConnect(): Boolean {
  return when (this) {
    ServerStatus.AVAILABLE -> true
    else -> false
  }
}
