package com.lorletix.ocui.compose.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.Stable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.lorletix.ocui.compose.theme.OCColor

/**
 * Value class with a private constructor and no members; it is only a holder for the companion's
 * merge helpers and the named styles built on OCTypography.
 */
@JvmInline
@Immutable
public value class OCTextStyle private constructor(private val value: Int) {
  public companion object {

    /** Body 2 in the secondary text colour. */
    public val Secondary: TextStyle
      @Composable
      @ReadOnlyComposable
      get() = OCTypography.body2.merge(color = OCTextColor.toColor(OCTextColor.Secondary))

    /** The second headline style, as OCTypography.h2. */
    public val h2: TextStyle
      @Composable
      @ReadOnlyComposable
      get() = OCTypography.h2

    /**
     * Null fontWeight or textDecoration and TextAlign.Unspecified do not override, so the base
     * style's own values are kept.
     */
    @Stable
    public fun merge(
      style: TextStyle,
      fontWeight: FontWeight?,
      textDecoration: TextDecoration? = null,
      textAlign: TextAlign = TextAlign.Unspecified
    ): TextStyle {
      return style.merge(
          fontWeight = fontWeight,
          textDecoration = textDecoration,
          textAlign = textAlign)
    }

    /**
     * Composable because the color is resolved from the current theme during composition.
     */
    @Composable
    @ReadOnlyComposable
    public fun merge(
        style: TextStyle,
        color: OCTextColor,
        fontWeight: FontWeight?,
        textDecoration: TextDecoration?,
        textAlign: TextAlign
    ): TextStyle {
      return style.merge(
          color = OCTextColor.toColor(color),
          fontWeight = fontWeight,
          textDecoration = textDecoration,
          textAlign = textAlign)
    }
  }
}
