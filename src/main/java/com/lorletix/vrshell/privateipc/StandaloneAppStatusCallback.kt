package com.lorletix.vrshell.privateipc

import com.lorletix.vrshell.privateipc.pausestateresult.PauseStateResult

/**
 * The binder the shell calls with a standalone app's pause result; it hands the result to
 * callback while one is set.
 */
class StandaloneAppStatusCallback(var callback: ((PauseStateResult) -> Unit)?) :
    IAppStatusCallback.Stub() {
  override fun onPauseStateResult(result: PauseStateResult) {
    callback?.invoke(result)
  }
}
