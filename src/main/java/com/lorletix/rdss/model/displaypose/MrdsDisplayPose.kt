/*
 * Pairs a rotation quaternion with a translation; both default to the identity, so a pose built
 * with only a position just shifts points.
 */
package com.lorletix.rdss.model.displaypose

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(toString = Mode.KEEP)
data class MrdsDisplayPose(
    val orientation: MrdsPoseOrientation = IDENTITY_ORIENTATION,
    val position: MrdsPosePosition = ZERO_POSITION
) {
    override fun toString(): String {
        return "MrdsDisplayPose(orientation=$orientation, position=$position)"
    }
}
