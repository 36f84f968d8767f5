/*
 * Defines the sizing values a button reads (height, width bounds, text style, icon size and
 * margin, horizontal padding) and two presets built from theme attributes. Each preset getter is
 * composable and read-only, so every read resolves the dimensions from the current theme and
 * builds a new OCButtonSizeImpl. The getters must therefore be read inside composition. minWidth
 * is not supplied by the presets, because the implementation derives it from height.
 */
package com.lorletix.ocui.compose.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.theme.OCThemeUtil

/**
 * Provides common sizing factors for [OCButton].
 */
@Immutable
interface OCButtonSize {
  val height: Dp
  val minWidth: Dp
  val maxWidth: Dp
  val textStyle: TextStyle
  val iconSize: Dp
  val iconMargin: Dp
  val horizontalPadding: Dp

  companion object {
    /** The default button size */
    val default: OCButtonSize
      @Composable
      @ReadOnlyComposable
      get() =
          OCButtonSizeImpl(
              height = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__height),
              textStyle = OCTypography.body1,
              iconSize = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__icon_size),
              maxWidth = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__max_width),
              horizontalPadding = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__padding_horizontal),
              iconMargin = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__icon_margin))

    /** A smaller version of the button */
    val small: OCButtonSize
      /**
       * Differs from default only in height, text style and icon size; max width, horizontal
       * padding and icon margin use the same attributes as default.
       */
      @Composable
      @ReadOnlyComposable
      get() =
          OCButtonSizeImpl(
              height = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__height_small),
              textStyle = OCTypography.body2,
              iconSize = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__icon_size_small),
              maxWidth = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__max_width),
              horizontalPadding = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__padding_horizontal),
              iconMargin = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__icon_margin))
  }
}
