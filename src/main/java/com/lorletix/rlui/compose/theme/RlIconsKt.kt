/*
 * Holds the current RlIcons; RlBaseTheme provides it, and its default comes from
 * ComposeExt.requireCompositionLocal.
 */
package com.lorletix.rlui.compose.theme

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.structuralEqualityPolicy
import com.lorletix.rlui.compose.ext.ComposeExt

internal val LocalRlIcons = compositionLocalOf<RlIcons>(
  structuralEqualityPolicy(),
  ComposeExt.requireCompositionLocal("LocalRlIcons"),
)
