/*
 * Supplies the font family for every OCTypography style: a device font whose name is read from a
 * theme string attribute, built again on each read, so a theme change is picked up.
 */
@file:JvmName("OCTypographyKt")

package com.lorletix.ocui.compose.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCThemeUtil

public val optimistic: FontFamily
  @Composable
  @ReadOnlyComposable
  get() {
    val optimisticFontFamilyName =
        DeviceFontFamilyName(OCThemeUtil.getString(R.attr.octypography__font_family))

    return FontFamily(Font(optimisticFontFamilyName))
  }
