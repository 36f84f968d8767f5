/*
 * Adapts an AIDL server-info listener stub to a Kotlin callback: each change is logged, the AIDL
 * ServerInfo is converted to the app's ServerInfo (null stays null), and the result goes to the
 * callback.
 */
package com.lorletix.remotedesktop

import com.facebook.debug.log.BLog
import com.lorletix.rd.aidl.IServerInfoListener

class ConnectedServerInfoListenerType(
    private val callback: (ServerInfo?) -> Unit
) : IServerInfoListener.Stub() {
  override fun onConnectServerInfoChanged(serverInfo: com.lorletix.rd.aidl.ServerInfo?) {
    BLog.i("RemoteDesktopClient", "ConnectedServerInfoListener, serverInfo [$serverInfo]")
    val serverInfo = ServerInfo.from(serverInfo)
    callback(serverInfo)
  }

  // AIDL interface version implemented by this listener
  override fun getInterfaceVersion(): Int = 2
}
