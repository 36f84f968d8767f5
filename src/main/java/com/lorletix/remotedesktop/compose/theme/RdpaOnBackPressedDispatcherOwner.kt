package com.lorletix.remotedesktop.compose.theme

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.lifecycle.Lifecycle

/**
 * [OnBackPressedDispatcherOwner] bound to the given [Lifecycle], with its own
 * [OnBackPressedDispatcher].
 */
class RdpaOnBackPressedDispatcherOwner(override val lifecycle: Lifecycle) : OnBackPressedDispatcherOwner {
  /**
   * Each owner gets a new dispatcher, so callbacks added to it are kept apart from the activity's
   * own dispatcher.
   */
  override val onBackPressedDispatcher: OnBackPressedDispatcher = OnBackPressedDispatcher()
}
