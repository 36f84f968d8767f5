/*
 * Offers two transition choices, each holding the library transition it maps to for internal use.
 */
package com.lorletix.ocui.compose.imageloader

import com.lorletix.rlui.compose.image.model.RlImageTransition
import com.lorletix.rlui.compose.theme.DefaultRlImageTransition

enum class OCImageTransition(internal val imageTransition: RlImageTransition) {
  Default(DefaultRlImageTransition),
  None(RlImageTransition.NoTransition),
}
