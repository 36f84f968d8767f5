/*
 * Supplies Compose indication nodes for a press scrim, creating one PressScrimNode per interaction
 * source with the stored color attribute and blend mode.
 */
package com.lorletix.rlui.compose.indication

import androidx.annotation.AttrRes
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.node.DelegatableNode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

/**
 * Equality by colorRes and blendMode lets Compose tell whether a changed factory still describes
 * the same indication.
 */
@DataClassGenerate
public data class PressScrimIndicationFactory(
    @AttrRes
    private val colorRes: Int,
    private val blendMode: BlendMode,
) : DataClassSuper(), IndicationNodeFactory {

    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return PressScrimNode(interactionSource, colorRes, blendMode)
    }
}
