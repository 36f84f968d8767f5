/*
 * A screen-state callback that accepts any SettingsScreenState and ignores it.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

private object IgnoreScreenState : (SettingsScreenState) -> Unit {
  override fun invoke(it: SettingsScreenState): Unit = Unit
}
