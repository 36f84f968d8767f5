/*
 * Declares theme composition locals for colors, content spec, alpha levels, the dark-theme flag
 * and shadow color. LocalIsDarkTheme is filled by RlBaseTheme from its darkTheme argument; the
 * alpha locals default to 1 and 0.25 and the shadow to ShadowColorSpec's default.
 */
package com.lorletix.rlui.compose.theme

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.structuralEqualityPolicy
import com.lorletix.rlui.compose.ext.ComposeExt

private val LocalRlColors = compositionLocalOf<Any>(
  structuralEqualityPolicy(),
  ComposeExt.requireCompositionLocal("RlColors"),
)

private val LocalRlContentSpec = compositionLocalOf<Any>(
  structuralEqualityPolicy(),
  ComposeExt.requireCompositionLocal("LocalRlContentSpec"),
)

private val LocalRlDefaultAlpha = compositionLocalOf { 1f }
private val LocalRlDisabledAlpha = compositionLocalOf { 0.25f }
internal val LocalIsDarkTheme = compositionLocalOf<Boolean>(
  structuralEqualityPolicy(),
  ComposeExt.requireCompositionLocal("LocalIsDarkTheme"),
)

val LocalRlShadow = compositionLocalOf { ShadowColorSpec.Companion.default }
