/*
 * Maps each button style to a background and a foreground theme colour attribute and exposes them
 * as a label colour, a resolved foreground Color and a background brush. It also picks a press
 * indication spec for the style. The colour getters are composable and read-only, so they resolve
 * against the theme of the current composition on each read. A background attribute of 0 marks a
 * style with no fill, which resolveColor turns into a transparent colour instead of a theme
 * lookup.
 */
package com.lorletix.ocui.compose.button

import com.lorletix.ocui.compose.text.OCTextColor
import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.DefaultIndicationSpec
import com.lorletix.ocui.compose.theme.OCThemeUtil
import com.lorletix.ocui.compose.theme.PrimaryIndicationSpec
import com.lorletix.rlui.compose.indication.RlIndicationSpec

@Immutable
public enum class OCButtonStyle(
    @AttrRes private val backgroundColorRes: Int,
    @AttrRes private val foregroundColorRes: Int,
) {
  /**
   * The 0 background gives a transparent brush, so only the text colour distinguishes the
   * borderless styles.
   */
  BorderlessOnMedia(
      backgroundColorRes = 0,
      foregroundColorRes = R.attr.ocTextPrimaryOnMedia,
  ),
  Borderless(
      backgroundColorRes = 0,
      foregroundColorRes = R.attr.ocTextPrimary,
  ),
  Danger(
      backgroundColorRes = R.attr.ocBackgroundNegative,
      foregroundColorRes = R.attr.ocTextPrimaryOnMedia,
  ),
  Primary(
      backgroundColorRes = R.attr.ocBackgroundAccentPrimary,
      foregroundColorRes = R.attr.ocTextOnAccent,
  ),
  Secondary(
      backgroundColorRes = R.attr.ocCoreComponentButtonSecondaryBackgroundFillDefault,
      foregroundColorRes = R.attr.ocTextPrimary,
  ),
  SecondaryOnMedia(
      backgroundColorRes = R.attr.ocBackgroundSecondaryOnMedia,
      foregroundColorRes = R.attr.ocTextPrimaryOnMedia,
  ),
  PositiveOnMedia(
      backgroundColorRes = R.attr.ocSemanticBackgroundPositive,
      foregroundColorRes = R.attr.ocTextPrimaryOnMedia,
  );

  /**
   * The label colour, from the foreground attribute; read foregroundColor when a Color is needed.
   */
  val textColor: OCTextColor
    @Composable @ReadOnlyComposable get() = OCTextColor(foregroundColorRes)

  val foregroundColor: Color
    @Composable @ReadOnlyComposable get() = resolveColor(foregroundColorRes)

  val backgroundBrush: Brush
    @Composable @ReadOnlyComposable get() = SolidColor(resolveColor(backgroundColorRes))

  /**
   * Danger, Secondary, Borderless and PositiveOnMedia all fall through to the default spec; only
   * Primary and the two listed on-media styles differ.
   */
  internal val indicationSpec: RlIndicationSpec
    get() =
        when (this) {
          Primary -> PrimaryIndicationSpec
          BorderlessOnMedia,
          SecondaryOnMedia -> OnMediaIndicationSpec
          else -> DefaultIndicationSpec
        }

  @Composable
  @ReadOnlyComposable
  private fun resolveColor(@AttrRes colorRes: Int): Color {
    // 0 is not a valid resource id, so it is handled here and never passed to the theme lookup.
    if (colorRes == 0) {
      return Color.Transparent
    }
    return OCThemeUtil.resolveColorAttribute(colorRes)
  }
}
