/*
 * Sets up the theme root for OC Compose screens. Content runs inside WithSystemFontSize, so
 * OCTypography can read the system font adjustment. RlTheme then receives the shared indication
 * config, a single icon model in every icon slot, an OCViewConfiguration for the current context
 * and a haptics channel that answers feedback with system sounds.
 */
@file:JvmName("OCComposeRootKt")

package com.lorletix.ocui.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.lorletix.ocui.audio.OCAudioProvider
import com.lorletix.ocui.compose.systemfontsize.WithSystemFontSize
import com.lorletix.rlui.common.icon.RlIconModel
import com.lorletix.rlui.compose.indication.RlHapticFeedbackType
import com.lorletix.rlui.compose.indication.RlHapticsChannel
import com.lorletix.rlui.compose.indication.RlIndicationConfig
import com.lorletix.rlui.compose.theme.CaretIcons
import com.lorletix.rlui.compose.theme.RlIcons
import com.lorletix.rlui.compose.theme.RlTheme
import com.lorletix.rlui.compose.theme.ToggleableStateIcons

/**
 * Built once when the file is loaded and shared by every root; it maps the three
 * RlIndicationConfig slots to the OC indication specs.
 */
private val IndicationConfig =
    RlIndicationConfig(
        default = DefaultIndicationSpec,
        primary = PrimaryIndicationSpec,
        hapticsOnly = HapticsOnlyIndicationSpec)

@Composable
public fun OCComposeRoot(content: @Composable () -> Unit) {
  WithSystemFontSize {
    val hapticsChannel = rememberHapticsChannel()

    // One IconRes instance made with no arguments fills all five caret and toggle icon slots, and
    // remember keeps the same RlIcons across recompositions.
    val doNotRenderIcons = remember {
      RlIconModel.IconRes().let {
        RlIcons(
            caret = CaretIcons(down = it, downSmall = it, right = it),
            toggleableState = ToggleableStateIcons(checked = it, indeterminate = it))
      }
    }

    RlTheme(
        indications = IndicationConfig,
        icons = doNotRenderIcons,
        viewConfiguration = OCViewConfiguration(LocalContext.current),
        hapticsChannel = hapticsChannel,
        content = { content() })
  }
}

// Plays the matching system sound for each haptic feedback type.
@Composable
private fun rememberHapticsChannel(): RlHapticsChannel {
  val context = LocalContext.current
  // Keyed on context, so a new channel that captures the new context is made only when
  // LocalContext changes; otherwise the same object is kept.
  return remember(context) {
    object : RlHapticsChannel {
      override fun playFeedback(it: RlHapticFeedbackType) {
        // Each feedback type plays a sound through OCAudioProvider instead of a vibration: Select
        // plays a click, Hover a hover sound and Close a back sound.
        when (it) {
          RlHapticFeedbackType.Select -> OCAudioProvider.playClickSound(context)
          RlHapticFeedbackType.Hover -> OCAudioProvider.playHoverSound(context)
          RlHapticFeedbackType.Close -> OCAudioProvider.playBackSound(context)
        }
      }
    }
  }
}
