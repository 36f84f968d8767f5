package com.lorletix.vrshell.privateipc

/**
 * The binder the shell calls when the app's content starts or stops filling the field of view; it
 * hands the state to callback while one is set.
 */
class StandaloneFullFovContentStateCallback(var callback: ((Boolean) -> Unit)?) :
    I360ContentStateCallback.Stub() {
  override fun onFullFovContentStateChanged(isFullFov: Boolean) {
    callback?.invoke(isFullFov)
  }
}
