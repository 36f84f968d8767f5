/*
 * Declares the static composition local for OCSystemFontSize, which has no default value.
 */
package com.lorletix.ocui.compose.systemfontsize

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Composition local for passing down the [OCSystemFontSize].
 */
public val LocalOCSystemFontSize: ProvidableCompositionLocal<OCSystemFontSize> =
  staticCompositionLocalOf {
    // Reading the local with no provider above it calls error, which throws IllegalStateException
    // with this message.
    error("LocalOCSystemFontSize must be provided through WithSystemFontSize")
  }
