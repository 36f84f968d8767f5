/*
 * Builds the kit's indication specs: the default and primary ones pair a hover and pressed scrim,
 * with overlay colors given as theme attributes, with haptic feedback.
 */
package com.lorletix.ocui.compose.theme

import androidx.annotation.AttrRes
import com.lorletix.common.ocui.R
import com.lorletix.rlui.compose.indication.HapticsIndication
import com.lorletix.rlui.compose.indication.RlIndicationFactory
import com.lorletix.rlui.compose.indication.RlIndicationSpec
import com.lorletix.rlui.compose.indication.ScrimIndication
import kotlinx.collections.immutable.persistentListOf

val DefaultIndicationSpec: RlIndicationSpec =
    createIndicationSpec(
        R.attr.ocSemanticStatesOverlayHover, R.attr.ocSemanticStatesOverlayPressed,
    )

val PrimaryIndicationSpec: RlIndicationSpec =
    createIndicationSpec(
        R.attr.ocCoreComponentButtonPrimaryBackgroundFillHover,
        R.attr.ocCoreComponentButtonPrimaryBackgroundFillPressed,
    )

/**
 * Haptic feedback only, with no scrim overlay on hover or press.
 */
internal val HapticsOnlyIndicationSpec: RlIndicationSpec =
    asPostClipSpec(RlIndicationFactory(persistentListOf(HapticsIndication)))

fun createIndicationSpec(
    @AttrRes hoverOverlayAttr: Int,
    @AttrRes pressedOverlayAttr: Int
): RlIndicationSpec {
  // Scrim is listed before haptics.
  return asPostClipSpec(
      RlIndicationFactory(
          persistentListOf(
              ScrimIndication(hoverOverlayAttr, pressedOverlayAttr),
              HapticsIndication,
          )
      )
  )
}

/**
 * Passes the same factory as both arguments, so both slots of the spec produce identical
 * indications.
 */
private fun asPostClipSpec(factory: RlIndicationFactory): RlIndicationSpec {
  return RlIndicationSpec(factory, factory)
}
