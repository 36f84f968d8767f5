/*
 * Gives Compose gesture thresholds from the platform view configuration of a context: a fixed 48
 * dp touch target, static platform timeouts, and the remaining values read through a wrapped
 * per-context configuration.
 */
package com.lorletix.ocui.compose.theme

import android.content.Context
import androidx.compose.ui.platform.AndroidViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * Configuration implementation allowing us to keep compose aware of any customizations made to the
 * underlying Android View subsystem.
 */
class OCViewConfiguration(
  context: Context,
) : ViewConfiguration {
  /**
   * Created once from the constructor context; the getters that use it read through this same
   * instance.
   */
  private val delegate = AndroidViewConfiguration(android.view.ViewConfiguration.get(context))

  override val minimumTouchTargetSize: DpSize
    get() = DpSize(48f.dp, 48f.dp)

  /**
   * Read from static platform methods on each access rather than from the delegate, so no context
   * is involved.
   */
  override val longPressTimeoutMillis: Long
    get() = android.view.ViewConfiguration.getLongPressTimeout().toLong()

  override val doubleTapTimeoutMillis: Long
    get() = android.view.ViewConfiguration.getDoubleTapTimeout().toLong()

  override val doubleTapMinTimeMillis: Long
    get() = delegate.doubleTapMinTimeMillis

  override val maximumFlingVelocity: Float
    get() = delegate.maximumFlingVelocity

  override val touchSlop: Float
    get() = delegate.touchSlop
}
