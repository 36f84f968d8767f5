package com.lorletix.ocui.theme

import android.content.Context
import androidx.annotation.StyleRes

/**
 * Resolves the same theme overlay resource for any [Context].
 */
internal class OCThemeOverlayResIdLambda() : (Context) -> Int {
  /**
   * This stays 0 until it is assigned. invoke ignores the context and returns the value.
   */
  @StyleRes internal var themeOverlayResId = 0

  override fun invoke(context: Context): Int {
    return themeOverlayResId
  }
}
