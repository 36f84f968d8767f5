package com.lorletix.rlui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.lorletix.rlui.compose.theme.primitive.LocalRlAnimationSpec
import com.lorletix.rlui.compose.theme.primitive.PopupAnimation
import java.util.UUID

/**
 * Constructs a popup that describes the content composable.
 *
 * This composable does not display anything by itself. It registers the described popup with the
 * popup host of the enclosing [RlScaffold].
 *
 * @param alignment Properties which influence the alignment of the content with respect to the
 *   surrounding UI.
 * @param zGroup Specifies the behavior of this popup relative to other popups.
 * @param hasScrim A flag that specifies whether or not the popup appears with a scrim.
 * @param isModal A flag that specifies whether the popup is modal.
 * @param onClickOutside Callback for when the user clicks outside of the content.
 * @param popupAnimation The [PopupAnimation] to apply, if any, when this popup is shown or hidden.
 * @param content Content rendered into a popup.
 */
@Composable
public fun RlPopup(
    alignment: RlPopupAlignment,
    zGroup: Int,
    hasScrim: Boolean,
    onClickOutside: (() -> Unit)?,
    isModal: Boolean = true,
    popupAnimation: PopupAnimation? = LocalRlAnimationSpec.current.popupAnimation,
    content: @Composable () -> Unit,
) {
  val scaffoldState = LocalRlScaffoldState.current
  val hostState = scaffoldState.popupHostState

  // Content and onClickOutside are read through updated states, so new ones take effect in the
  // shown popup. A change of any other argument builds a new entry with a new id.
  val currentContent = rememberUpdatedState(content)
  val currentOnClickOutside = rememberUpdatedState(onClickOutside)
  val data = remember(alignment, zGroup, hasScrim, isModal, popupAnimation, onClickOutside == null) {
    RlPopupData(
        id = UUID.randomUUID().toString(),
        content = { currentContent.value() },
        hasScrim = hasScrim,
        isModal = isModal,
        popupAlignment = alignment,
        zGroup = zGroup,
        popupAnimation = popupAnimation ?: PopupAnimation.None,
        onClickOutside = onClickOutside?.let { { currentOnClickOutside.value?.invoke() } },
    )
  }

  // This effect re-runs when the scaffold supplies a different host state or a new entry is built.
  DisposableEffect(hostState, data) {
    hostState.popups.add(data)
    // sortBy is stable, so popups sharing a zGroup keep their registration order; lower zGroup
    // values come first.
    if (hostState.popups.size > 1) hostState.popups.sortBy { it.zGroup }
    onDispose {
      // The entry is not removed from popups here; it is only flagged as hidden and disposed.
      data.isShowing.value = false
      data.isDisposed.value = true
    }
  }
}
