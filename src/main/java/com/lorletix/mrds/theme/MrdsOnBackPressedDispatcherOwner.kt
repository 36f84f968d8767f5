package com.lorletix.mrds.theme

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.lifecycle.Lifecycle

/** Provides its own [OnBackPressedDispatcher] bound to the given [Lifecycle]. */
class MrdsOnBackPressedDispatcherOwner(override val lifecycle: Lifecycle) :
    OnBackPressedDispatcherOwner {
  /**
   * No fallback action is given, so back presses reach only callbacks added to this dispatcher.
   */
  override val onBackPressedDispatcher: OnBackPressedDispatcher = OnBackPressedDispatcher()
}
