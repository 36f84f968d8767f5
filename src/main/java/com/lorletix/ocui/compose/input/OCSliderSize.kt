/*
 * Describes slider thumb and track sizes that are looked up from theme attributes during
 * composition. A size object stores only attribute ids and resolves the dimensions on each read.
 * Small is the only size defined.
 */
package com.lorletix.ocui.compose.input

import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.Dp
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCThemeUtil

/** Sizes used by slider components. */
sealed class OCSliderSize {
  abstract val thumbSize: Dp
    @Composable @ReadOnlyComposable get

  abstract val trackSize: Dp
    @Composable @ReadOnlyComposable get

  /**
   * Subclasses supply attribute ids only, and the getters query the current theme, so the returned
   * sizes follow theme changes.
   */
  sealed class ResSize(
      @AttrRes private val thumbSizeAttr: Int,
      @AttrRes private val trackSizeAttr: Int,
  ) : OCSliderSize() {
    override val thumbSize: Dp
      @Composable @ReadOnlyComposable get() = OCThemeUtil.getDimensionDpSize(thumbSizeAttr)

    override val trackSize: Dp
      @Composable @ReadOnlyComposable get() = OCThemeUtil.getDimensionDpSize(trackSizeAttr)
  }

  data object Small :
      ResSize(
          thumbSizeAttr = R.attr.ocslider__small_thumb_size,
          trackSizeAttr = R.attr.ocslider__small_track_size,
      )
}

/** Max of [thumbSize],[trackSize] divided by 2. */
val OCSliderSize.maxRadius: Dp
  /**
   * For example, a 20dp thumb on a 4dp track gives 10dp; the larger part sets the radius.
   */
  @Composable @ReadOnlyComposable get() = thumbSize.coerceAtLeast(trackSize) / 2
