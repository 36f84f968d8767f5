/*
 * A shared no-argument callback; invoking it does nothing.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

internal object FlexibleMenuItemAction1 : Function0<Unit> {
  override operator fun invoke() {}
}
