package com.lorletix.ocui.compose.clickable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.Role

import com.lorletix.rlui.compose.indication.LocalRlIndicationConfig
import com.lorletix.rlui.compose.indication.RlIndicationSpec
import com.lorletix.rlui.compose.indication.asModifier
import com.lorletix.rlui.compose.indication.rlDebugHitSlopBounds

/**
 * Clickable modifier that uses the default [RlIndicationSpec] as indication.
 *
 * Always enabled; remembers its own [MutableInteractionSource].
 *
 * @param onClickLabel used for a11y
 * @param shape shape of the indication, see [Shape]
 * @param role a11y purpose
 * @param onClick invoked when this element is clicked
 */
@Suppress("ModifierInspectorInfo")
fun Modifier.ocClickable(
    onClickLabel: String? = null,
    shape: Shape,
    role: Role? = null,
    onClick: () -> Unit
): Modifier =
    composed(
        inspectorInfo =
            debugInspectorInfo {
              // Reports enabled as true because this overload always passes enabled = true. The
              // interaction source is left out because the factory creates it with remember, so it
              // does not exist when this info is built. That remembered source stays the same
              // across recompositions, so press state is not lost.
              name = "ocClickable"
              properties["enabled"] = true
              properties["onClickLabel"] = onClickLabel
              properties["shape"] = shape
              properties["role"] = role
              properties["onClick"] = onClick
            },
        factory = {
          Modifier.ocClickable(
              interactionSource = remember { MutableInteractionSource() },
              enabled = true,
              onClickLabel = onClickLabel,
              shape = shape,
              role = role,
              onClick = onClick)
        },
    )

/**
 * Clickable modifier that uses the default [RlIndicationSpec] as indication.
 *
 * This is a wrapper of Clickable which applies the [RlIndicationSpec] as indication and dims the
 * component when disabled.
 *
 * @param interactionSource Source of interactions for the indication and click handling
 * @param enabled Enable click events
 * @param onClickLabel Used for a11y
 * @param shape Shape of the indication, see [Shape]
 * @param role A11y purpose
 * @param onClick Invoked when this element is clicked.
 */
@Suppress("ModifierInspectorInfo")
fun Modifier.ocClickable(
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    onClickLabel: String? = null,
    shape: Shape,
    role: Role? = null,
    onClick: () -> Unit
): Modifier =
    composed(
        inspectorInfo =
            debugInspectorInfo {
              // Lists every parameter so the inspector shows what the factory receives. The
              // indication modifier and clickable share one interactionSource, so presses reported
              // by clickable drive the indication. When disabled, the spec is null, so no
              // indication is drawn, and clickable gets enabled = false.
              name = "ocClickable"
              properties["interactionSource"] = interactionSource
              properties["enabled"] = enabled
              properties["onClickLabel"] = onClickLabel
              properties["shape"] = shape
              properties["role"] = role
              properties["onClick"] = onClick
            },
        factory = {
          val indicationSpec: RlIndicationSpec? =
              if (!enabled) null else LocalRlIndicationConfig.current.default
          Modifier
              .rlDebugHitSlopBounds() // before the indication involving clip
              .then(indicationSpec.asModifier(interactionSource, shape))
              .clickable(
                  interactionSource = interactionSource,
                  indication = null, // wired above
                  enabled = enabled,
                  onClickLabel = onClickLabel,
                  role = role,
                  onClick = onClick,
              )
              // Dim with alpha and mark as disabled when not enabled.
              .ocEnabled(enabled)
        },
    )
