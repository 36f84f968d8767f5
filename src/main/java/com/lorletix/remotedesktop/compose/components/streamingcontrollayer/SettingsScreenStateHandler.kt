/*
 * Callback that accepts any SettingsScreenState and ignores it.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

private object SettingsScreenStateHandler : Function1<SettingsScreenState, Unit> {
  override fun invoke(state: SettingsScreenState) {}
}
