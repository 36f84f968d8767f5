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
  val Height: Dp
  val MinWidth: Dp
  val MaxWidth: Dp
  val TextStyle: TextStyle
  val IconSize: Dp
  val IconMargin: Dp
  val HorizontalPadding: Dp

  companion object {
    /** The default button size */
    val default: OCButtonSize
      /**
       * Rebuilt from theme attributes on every read, so the sizes follow the current theme. Being
       * read-only composable, it can only be read during composition.
       */
      @Composable
      @ReadOnlyComposable
      get() =
          OCButtonSizeImpl(
              Height = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__height),
              TextStyle = OCTypography.body1,
              IconSize = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__icon_size),
              MaxWidth = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__max_width),
              HorizontalPadding = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__padding_horizontal),
              IconMargin = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__icon_margin))

    /** A smaller version of the button */
    val small: OCButtonSize
      /**
       * Shares MaxWidth, HorizontalPadding and IconMargin with default. Only the height, the icon
       * size and the text style (body2 instead of body1) get smaller.
       */
      @Composable
      @ReadOnlyComposable
      get() =
          OCButtonSizeImpl(
              Height = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__height_small),
              TextStyle = OCTypography.body2,
              IconSize = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__icon_size_small),
              MaxWidth = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__max_width),
              HorizontalPadding = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__padding_horizontal),
              IconMargin = OCThemeUtil.getDimensionDpSize(R.attr.ocbutton__icon_margin))
  }
}
