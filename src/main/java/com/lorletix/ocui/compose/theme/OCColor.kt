/*
 * Wraps a theme colour attribute id in an inline value class, so colours are passed around as
 * theme tokens and become a Compose Color only during composition, resolved against the theme of
 * LocalContext. The constructor is private, so values come only from the companion's invoke and
 * named constants. toColor first checks for the private Unspecified token and returns
 * Color.Unspecified for it without touching the theme.
 */
package com.lorletix.ocui.compose.theme

import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.lorletix.common.ocui.R

@JvmInline
@Immutable
public value class OCColor
@Deprecated(
    "Do not use this constructor directly. Colors are available on the `OCColor` companion object")
private constructor(private val privateColorRepresentation: OCColorInternal_DO_NOT_USE) {

  /** Resolves this colour in the current theme. */
  @Composable @ReadOnlyComposable public fun toColor(): Color = toColor(this)

  public companion object {
    /** The colour the current theme gives the colour attribute [attr]. */
    public operator fun invoke(@AttrRes attr: Int): OCColor = OCColor(OCColorInternal_DO_NOT_USE(attr))

    // A fixed token for the ocIconPrimary attribute, resolved to a Color only when toColor is
    // called.
    public val ocIconPrimary: OCColor = OCColor(OCColorInternal_DO_NOT_USE(R.attr.ocIconPrimary))

    @Composable
    @ReadOnlyComposable
    public fun toColor(color: OCColor): Color {
      return if (color == Unspecified) {
        Color.Unspecified
      } else {
        // Every token other than Unspecified goes to the theme resolver with the current context,
        // so the same token can give different colours under different themes.
        OCThemeUtil.resolveColorAttribute(LocalContext.current, color.privateColorRepresentation.attrId)
      }
    }

    /** Resolves the theme colour attribute [coreColorToken] of the current theme. */
    @Composable
    @ReadOnlyComposable
    public fun toColor(@AttrRes coreColorToken: Int): Color = toColor(OCColor(OCColorInternal_DO_NOT_USE(coreColorToken)))

    // Attribute id 0 is used only as a marker here and is compared against in toColor, never
    // passed to the resolver.
    private val Unspecified: OCColor = OCColor(OCColorInternal_DO_NOT_USE(0))
  }
}
