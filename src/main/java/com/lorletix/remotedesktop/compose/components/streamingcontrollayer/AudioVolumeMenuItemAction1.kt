/*
 * A no-op callback that accepts a Float and ignores it.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

internal object AudioVolumeMenuItemAction1 : Function1<Float, Unit> {
  override operator fun invoke(it: Float) {}
}
