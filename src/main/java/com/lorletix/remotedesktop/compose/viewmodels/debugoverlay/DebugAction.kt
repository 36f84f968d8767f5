/*
 * A closed set of debug overlay entries, each pairing a label with the data or callbacks its row
 * needs; because the class is sealed, a when over it can cover every kind without an else branch.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.content.Context

sealed class DebugAction(open val label: String) {
  data class MonitorLayout(
      override val label: String,
      val layoutInfo: MonitorLayoutInfo,
  ) : DebugAction(label)

  /**
   * Equality includes the lambdas, which are compared by reference; formatter defaults to
   * toString, so 0.5f shows as 0.5.
   */
  data class Increment(
      override val label: String,
      val currentValue: Float,
      val minValue: Float,
      val maxValue: Float,
      val step: Float,
      val formatter: (Float) -> String = { it.toString() },
      val onValueChanged: (Float) -> Unit,
  ) : DebugAction(label)

  data class CursorDisplay(
      override val label: String,
      val cursorInfo: CursorInfo,
  ) : DebugAction(label)

  data class Dropdown(
      override val label: String,
      val currentValue: String,
      val options: List<String>,
      val onOptionSelected: (String) -> Unit,
  ) : DebugAction(label)

  data class SimpleButton(
      override val label: String,
      val onClick: (Context) -> Unit,
  ) : DebugAction(label)
}
