package com.lorletix.ocui.compose.theme

import android.view.ContextThemeWrapper

import androidx.annotation.StyleRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext

/** Base API for setting an OCUI theme overlay on top of the current theme. */
@Composable
public fun OCThemeOverlay(
    @StyleRes themeOverlayResId: Int,
    content: @Composable () -> Unit,
) {
  val context = LocalContext.current

  // The overlay is applied over a copy of the current theme, so attributes it leaves unset still
  // resolve from the outer theme.
  val themedContext = ContextThemeWrapper(context, themeOverlayResId)

  // Only content sees the overlay; composables outside this call keep the original context.
  CompositionLocalProvider(LocalContext provides themedContext) { content() }
}
