/*
 * Single-method callback that receives a list of servers when it changes.
 */
package com.lorletix.remotedesktop

fun interface ServerListListener {
  fun onServerListChanged(serverList: List<ServerInfo>)
}
