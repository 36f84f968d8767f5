package com.lorletix.remotedesktop.compose.components.settingsbar.interfaces

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for the SettingsBar UI elements
 * This define the behavior and control of main settings bar and its sub-menus
 */
interface SettingsBarInstanceInterface {
  val isVisibleFlow: StateFlow<Boolean>
  /**
   * Snapshot of the current value; collect isVisibleFlow to react to changes.
   */
  fun isVisible(): Boolean
  fun toggleSettingsBar(isEnabled: Boolean)
  /**
   * The child view receives a callback taking two Int values and decides itself when to invoke it.
   */
  fun toggleSettingsSubmenuView(
      initialWidthDp: Int,
      initialHeightDp: Int,
      submenuChildView: @Composable (openSubmenuCallback: (Int, Int) -> Unit) -> Unit
  )

  fun updateSettingsMenusPosition(mainWindowYPosition: Float, mainWindowHeight: Int)
  fun onLayoutChange(parentWindowHeight: Int)
}
