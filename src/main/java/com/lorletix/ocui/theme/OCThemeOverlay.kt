/*
 * Offers a companion helper that forces the dialog style onto a context's current theme,
 * overriding attributes it already sets.
 */
package com.lorletix.ocui.theme

import android.content.Context
import com.lorletix.common.ocui.R

public open class OCThemeOverlay {
  private lateinit var themeOverlayResId: (context: Context) -> Int

  public companion object {
    public fun applyDialogStyle(context: Context) {
      context.theme.applyStyle(R.style.Theme_Qds_Dialog, true)
    }
  }
}
