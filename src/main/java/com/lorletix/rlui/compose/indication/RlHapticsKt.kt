/*
 * Composition locals for the haptics in use, silent by default, and for the channel that plays
 * feedback, which ignores every request by default.
 */
@file:JvmName("RlHapticsKt")

package com.lorletix.rlui.compose.indication

import androidx.compose.runtime.compositionLocalOf

@JvmField
val LocalRlHaptics = compositionLocalOf<RlHaptics> { RlHaptics.None }

@JvmField
val LocalRlHapticsChannel =
    compositionLocalOf<RlHapticsChannel> {
      object : RlHapticsChannel {
        override fun playFeedback(feedback: RlHapticFeedbackType) {}
      }
    }
