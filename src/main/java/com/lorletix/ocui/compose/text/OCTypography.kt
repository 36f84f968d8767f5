/*
 * Supplies the app's text styles as Compose TextStyle values read from the current theme. Each
 * getter is a read-only composable that builds a new TextStyle on every access, so a theme or
 * system font size change is picked up on the next recomposition. Sizes and line heights go
 * through getDimensionSp, letter spacing comes from a theme float taken as em, colour is the
 * primary text colour, and the font family is optimistic.
 */
package com.lorletix.ocui.compose.text

import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.systemfontsize.LocalOCSystemFontSize
import com.lorletix.ocui.compose.systemfontsize.OCSystemFontSize
import com.lorletix.ocui.compose.theme.OCThemeUtil

/**
 * Five styles share the same build; they differ only in which theme attributes are read and in
 * weight, which is bold for h1, h2, h3 and subheadline and regular for body1 and body2.
 */
public object OCTypography {
  /** Largest headline */
  public val h1: TextStyle
    @Composable
    @ReadOnlyComposable
    get() {
      // letterSpacing in em is relative to the font size, so a theme float of 0.02 at a 20sp size
      // gives 0.4sp of spacing; lineBreak is left Unspecified rather than fixed to a strategy.
      return TextStyle(
          color = OCTextColor.toColor(OCTextColor.Primary),
          fontFamily = optimistic,
          fontWeight = OCFontWeight.bold,
          fontSize = getDimensionSp(R.attr.octypography__h1_font_size),
          letterSpacing = OCThemeUtil.getFloat(R.attr.octypography__h1_letter_spacing_android).em,
          lineHeight = getDimensionSp(R.attr.octypography__h1_line_height),
          lineBreak = LineBreak.Unspecified)
    }

  /** Second headline */
  public val h2: TextStyle
    @Composable
    @ReadOnlyComposable
    get() {
      return TextStyle(
          color = OCTextColor.toColor(OCTextColor.Primary),
          fontFamily = optimistic,
          fontWeight = OCFontWeight.bold,
          fontSize = getDimensionSp(R.attr.octypography__h2_font_size),
          letterSpacing = OCThemeUtil.getFloat(R.attr.octypography__h2_letter_spacing_android).em,
          lineHeight = getDimensionSp(R.attr.octypography__h2_line_height),
          lineBreak = LineBreak.Unspecified)
    }

  /** Headline */
  public val h3: TextStyle
    @Composable
    @ReadOnlyComposable
    get() {
      return TextStyle(
          color = OCTextColor.toColor(OCTextColor.Primary),
          fontFamily = optimistic,
          fontWeight = OCFontWeight.bold,
          fontSize = getDimensionSp(R.attr.octypography__h3_font_size),
          letterSpacing = OCThemeUtil.getFloat(R.attr.octypography__h3_letter_spacing_android).em,
          lineHeight = getDimensionSp(R.attr.octypography__h3_line_height),
          lineBreak = LineBreak.Unspecified)
    }

  /** Secondary headline */
  public val subheadline: TextStyle
    @Composable
    @ReadOnlyComposable
    get() {
      return TextStyle(
          color = OCTextColor.toColor(OCTextColor.Primary),
          fontFamily = optimistic,
          fontWeight = OCFontWeight.bold,
          fontSize = getDimensionSp(R.attr.octypography__subheadline_font_size),
          letterSpacing = OCThemeUtil.getFloat(R.attr.octypography__subheadline_letter_spacing).em,
          lineHeight = getDimensionSp(R.attr.octypography__subheadline_line_height),
          lineBreak = LineBreak.Unspecified)
    }

  /** Body 1 */
  public val body1: TextStyle
    @Composable
    @ReadOnlyComposable
    get() {
      // body1 and body2 are the regular-weight styles; OCTextStyle.Secondary builds on body2 and
      // changes only its colour.
      return TextStyle(
          color = OCTextColor.toColor(OCTextColor.Primary),
          fontFamily = optimistic,
          fontWeight = OCFontWeight.regular,
          fontSize = getDimensionSp(R.attr.octypography__body1_font_size),
          letterSpacing = OCThemeUtil.getFloat(R.attr.octypography__body1_letter_spacing).em,
          lineHeight = getDimensionSp(R.attr.octypography__body1_line_height),
          lineBreak = LineBreak.Unspecified)
    }

  /** Body 2 */
  public val body2: TextStyle
    @Composable
    @ReadOnlyComposable
    get() {
      return TextStyle(
          color = OCTextColor.toColor(OCTextColor.Primary),
          fontFamily = optimistic,
          fontWeight = OCFontWeight.regular,
          fontSize = getDimensionSp(R.attr.octypography__body2_font_size),
          letterSpacing = OCThemeUtil.getFloat(R.attr.octypography__body2_letter_spacing).em,
          lineHeight = getDimensionSp(R.attr.octypography__body2_line_height),
          lineBreak = LineBreak.Unspecified)
    }

  // Resolves a dimension attribute to sp, scaled by the system font size setting.
  @Composable
  @ReadOnlyComposable
  public fun getDimensionSp(@AttrRes attr: Int): TextUnit {
    // The adjustment comes from the nearest LocalOCSystemFontSize provider, such as the
    // WithSystemFontSize wrapper in OCComposeRoot, so callers outside one see whatever default
    // that local has.
    val fontAdj = LocalOCSystemFontSize.current.fontSizeAdjustment
    // toSystemFontSp is resolved on the OCSystemFontSize receiver built from that adjustment, so
    // the scaling always uses the current system setting.
    return with(OCSystemFontSize(fontAdj)) {
      // The theme dimension is in pixels; dividing by the current density gives dp, and that dp
      // number is reused unchanged as the sp number, for example 48px at density 3.0 gives 16dp
      // and then 16.sp before system font scaling.
      with(LocalDensity.current) { OCThemeUtil.getDimensionPixelSize(attr).toDp() }.value.sp.toSystemFontSp()
    }
  }
}
