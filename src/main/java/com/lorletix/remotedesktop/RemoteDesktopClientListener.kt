/*
 * Single-method callback that receives one server info, which may be null.
 */
package com.lorletix.remotedesktop

fun interface RemoteDesktopClientListener {
  fun onServiceInfo(serverInfo: ServerInfo?)
}
