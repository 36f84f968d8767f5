/*
 * Turns an RlIndicationSpec into indication modifiers and provides the composition local for
 * RlIndicationConfig.
 */
@file:JvmName("RlIndicationSpecKt")

package com.lorletix.rlui.compose.indication

import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import com.lorletix.rlui.compose.ext.ComposeExt

/**
 * This is a static local, so changing its value recomposes the whole provided subtree, not just
 * the readers.
 */
val LocalRlIndicationConfig: ProvidableCompositionLocal<RlIndicationConfig> =
    staticCompositionLocalOf<RlIndicationConfig>(
        ComposeExt.requireCompositionLocal("LocalRlIndicationSpecs"))

/**
 * A null spec or a null slot adds no indication.
 */
fun RlIndicationSpec?.asPreClipModifier(interactionSource: InteractionSource): Modifier =
    Modifier.indication(interactionSource, this?.preClipIndication)

fun RlIndicationSpec?.asPostClipModifier(interactionSource: InteractionSource): Modifier =
    Modifier.indication(interactionSource, this?.postClipIndication)

internal fun RlIndicationSpec?.asModifier(
    interactionSource: InteractionSource,
    shape: Shape
): Modifier {
  // The pre-clip indication comes before clip and may draw outside the shape, while the post-clip
  // one follows clip and is confined to it.
  return Modifier.indication(interactionSource, this?.preClipIndication)
      .clip(shape = shape)
      .indication(interactionSource, this?.postClipIndication)
}
