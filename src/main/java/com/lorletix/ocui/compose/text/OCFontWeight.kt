/*
 * Exposes the regular and bold font weights as read-only composable getters that build a
 * FontWeight from an integer theme attribute on every read.
 */
package com.lorletix.ocui.compose.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.font.FontWeight
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCThemeUtil

public object OCFontWeight {

  /**
   * FontWeight's constructor rejects weights outside 1..1000, so each theme attribute must resolve
   * to a value in that range.
   */
  @JvmStatic
  @get:Composable
  @get:ReadOnlyComposable
  public val regular: FontWeight
    get() = FontWeight(OCThemeUtil.getInt(R.attr.octypography__font_family_weight_regular))

  @JvmStatic
  @get:Composable
  @get:ReadOnlyComposable
  public val bold: FontWeight
    get() = FontWeight(OCThemeUtil.getInt(R.attr.octypography__font_family_weight_bold))
}
