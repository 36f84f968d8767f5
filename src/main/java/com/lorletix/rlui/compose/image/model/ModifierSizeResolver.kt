/*
 * Layout modifier that stores each incoming constraints value in a private state flow. It then
 * measures its content with those same constraints and places it unchanged at the origin.
 */
package com.lorletix.rlui.compose.image.model

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.flow.MutableStateFlow

class ModifierSizeResolver : LayoutModifier, SizeResolver {
  /**
   * Holds fixed zero-by-zero constraints until the first measure pass replaces them.
   */
  private val constraintsMutable = MutableStateFlow(Constraints.fixed(0, 0))

  override fun MeasureScope.measure(
      measurable: Measurable,
      constraints: Constraints
  ): MeasureResult {
    constraintsMutable.value = constraints

    val placeable = measurable.measure(constraints)

    return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
  }
}
