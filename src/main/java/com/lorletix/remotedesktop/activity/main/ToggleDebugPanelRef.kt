/*
 * Function object that toggles the activity's debug panel when invoked.
 */
package com.lorletix.remotedesktop.activity.main

private class ToggleDebugPanelRef(private val activity: RemoteDesktopMainActivity) :
  Function0<Unit> {
  override fun invoke() {
    activity.toggleDebugPanel()
  }
}
