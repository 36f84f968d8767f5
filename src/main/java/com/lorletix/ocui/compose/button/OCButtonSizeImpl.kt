/*
 * Holds the six resolved sizing values; data-class equality compares only these constructor
 * fields, since minWidth is computed rather than stored.
 */
package com.lorletix.ocui.compose.button

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@DataClassGenerate
internal data class OCButtonSizeImpl(
    override val height: Dp,
    override val textStyle: TextStyle,
    override val iconSize: Dp,
    override val maxWidth: Dp,
    override val horizontalPadding: Dp,
    override val iconMargin: Dp,
) : OCButtonSize {
  /**
   * Tied to height, so a 36 dp tall button also gets a 36 dp minimum width.
   */
  override val minWidth: Dp
    get() = height
}
