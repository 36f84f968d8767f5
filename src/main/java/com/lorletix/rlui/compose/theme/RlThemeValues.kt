package com.lorletix.rlui.compose.theme

import androidx.compose.runtime.Composable
import com.lorletix.rlui.compose.theme.primitive.LocalRlAnimationSpec
import com.lorletix.rlui.compose.theme.primitive.RlAnimation

/**
 * The contract for accessing the currently configured theme values for RLUI Compose.
 */
object RlTheme {

  /**
   * Reads the nearest provided animation spec, so it can only be read during composition.
   */
  val animation: RlAnimation
    @Composable
    get() = LocalRlAnimationSpec.current
}
