package com.lorletix.vrshell.privateipc

import android.content.Context
import android.os.IBinder

/** Asks the shell to resize the window of the given activity context, in pixels. */
class ResizeIPCManager(context: Context) : IPCManager(context) {
  override val serviceName: String = IResizeIPCService.DESCRIPTOR

  override fun onServiceConnected(service: IBinder): Any =
      IResizeIPCService.Stub.asInterface(service)

  fun resizeActivity(width: Int, height: Int) {
    callOrQueue {
      (ipcService as IResizeIPCService?)
          ?.resizeActivityWithUnifiedToken(volumetricWindowToken, width, height)
    }
  }
}
