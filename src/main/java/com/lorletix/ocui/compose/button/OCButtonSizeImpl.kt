package com.lorletix.ocui.compose.button

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@DataClassGenerate
internal data class OCButtonSizeImpl(
    override val Height: Dp,
    override val TextStyle: TextStyle,
    override val IconSize: Dp,
    override val MaxWidth: Dp,
    override val HorizontalPadding: Dp,
    override val IconMargin: Dp,
) : OCButtonSize {
  /**
   * Derived, not passed in: the minimum width always equals the height, e.g. a 36.dp Height gives
   * a 36.dp MinWidth.
   */
  override val MinWidth: Dp
    get() = Height
}
