package com.lorletix.rlui.compose.theme.primitive

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.structuralEqualityPolicy
import com.lorletix.rlui.compose.ext.ComposeExt

/**
 * Animation specs used by the RL UI composables.
 *
 * A [CompositionLocalProvider] is required to provide the animation specs for use anywhere within the composable.
 */
val LocalRlAnimationSpec: ProvidableCompositionLocal<RlAnimation> =
    compositionLocalOf(structuralEqualityPolicy(), ComposeExt.requireCompositionLocal("LocalRlAnimationSpec"))
