package com.lorletix.ocui.compose.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCThemeUtil

/**
 * Wraps a theme color attribute id rather than a color, so the same value gives whatever color the
 * current theme assigns. The internal constructor limits values to those the kit declares.
 */
@JvmInline
@Immutable
public value class OCTextColor internal constructor(private val value: Int) {
  public companion object {
    public val Primary: OCTextColor = OCTextColor(R.attr.ocTextPrimary)
    public val PrimarySelected: OCTextColor = OCTextColor(R.attr.ocSemanticUISelectedText)
    public val PrimaryOnMedia: OCTextColor = OCTextColor(R.attr.ocTextPrimaryOnMedia)
    public val Secondary: OCTextColor = OCTextColor(R.attr.ocSemanticTextSecondary)
    public val SecondarySelected: OCTextColor =
        OCTextColor(R.attr.ocCoreComponentSideNavigationSideNavItemSecondaryLabelSelected)
    private val SecondaryOnMedia: OCTextColor = OCTextColor(R.attr.ocTextSecondaryOnMedia)
    public val Placeholder: OCTextColor = OCTextColor(R.attr.ocSemanticTextPlaceholder)
    private val Disabled: OCTextColor = OCTextColor(R.attr.ocSemanticTextDisabled)
    private val Positive: OCTextColor = OCTextColor(R.attr.ocStatusPositive)
    private val Online: OCTextColor = OCTextColor(R.attr.ocColorCoreTealGreen40)
    private val Negative: OCTextColor = OCTextColor(R.attr.ocStatusNegative)
    private val Warning: OCTextColor = OCTextColor(R.attr.ocStatusWarning)
    public val Link: OCTextColor = OCTextColor(R.attr.ocTextLink)

    // No color attribute; resolves to Color.Unspecified so the style's own color is kept.
    internal val Unspecified: OCTextColor = OCTextColor(0)

    /**
     * Reads only LocalContext, so it can be called from other read-only composables.
     */
    @Composable
    @ReadOnlyComposable
    internal fun toColor(color: OCTextColor): Color {
      // Checked before any lookup because 0 is not a valid attribute id.
      if (color == Unspecified) {
        return Color.Unspecified
      }
      val context = LocalContext.current
      return OCThemeUtil.resolveColorAttribute(context, color.value)
    }
  }
}
