/*
 * Adapts an AIDL server-list listener stub to a Kotlin callback, converting each AIDL entry to the
 * app's ServerInfo.
 */
package com.lorletix.remotedesktop

import com.facebook.debug.log.BLog
import com.lorletix.rd.aidl.IServerListListener

class ServerListListenerType(
    private val callback: (List<ServerInfo>) -> Unit
) : IServerListListener.Stub() {
  override fun onServerListChanged(serverList: List<com.lorletix.rd.aidl.ServerInfo>) {
    BLog.i("RemoteDesktopClient", "ServerListListener, serverList [$serverList]")
    // filterNotNull drops entries that convert to null; for example, five entries including two
    // nulls give the callback three servers.
    val serverList = serverList.map { ServerInfo.from(it) }.filterNotNull()
    callback(serverList)
  }

  // AIDL interface version implemented by this listener
  override fun getInterfaceVersion(): Int = 2
}
