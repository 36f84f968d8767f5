/*
 * Wraps RlPopup for this library: the popup type supplies the z-group, and the content runs inside
 * a popup context for that type. The animation defaults to the one in the current RL animation
 * spec, so a surrounding provider can change it without each caller passing it.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.runtime.Composable
import com.lorletix.rlui.compose.RlPopup
import com.lorletix.rlui.compose.RlPopupAlignment
import com.lorletix.rlui.compose.theme.primitive.LocalRlAnimationSpec
import com.lorletix.rlui.compose.theme.primitive.PopupAnimation

@Composable
fun OCPopup(
    alignment: RlPopupAlignment,
    type: OCPopupType,
    hasScrim: Boolean,
    onClickOutside: (() -> Unit)?,
    popupAnimation: PopupAnimation? = LocalRlAnimationSpec.current.popupAnimation,
    content: @Composable () -> Unit
) {
  RlPopup(
      alignment = alignment,
      zGroup = type.zGroup,
      hasScrim = hasScrim,
      onClickOutside = onClickOutside,
      popupAnimation = popupAnimation) {
        // Content and any popups nested in it read this type from the popup context.
        OCPopupContext.ProvidePopupContext(type) { content() }
      }
}
