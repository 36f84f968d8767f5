/*
 * Renders every popup entry in a host state as a full-size layer with a scrim and positioned
 * content. Each entry is keyed by its id and turns its showing flag on when it first enters
 * composition. Its scrim and content then animate with the transitions from its animation
 * settings. A custom measure policy fills the parent with the scrim and places the content at an
 * offset computed by the entry's alignment. When an entry's animated content leaves composition,
 * its dispose callback removes that entry from the host's list.
 */
package com.lorletix.rlui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.popup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.lorletix.rlui.compose.ext.ComposeExt.thenIfNotNull

@Composable
fun RlPopupHost(
  scrimColor: Color,
  modifier: Modifier = Modifier,
  hostState: RlPopupHostState = LocalRlScaffoldState.current.popupHostState,
) {
  Box(modifier = modifier) {
    hostState.popups.forEach { data ->
      key(data.id) {
        // Keyed on the host state and the entry, so the lambda stays the same across
        // recompositions and removes that exact entry object.
        val onDismissed: () -> Unit = remember(hostState, data) { { hostState.popups.remove(data) } }
        // Non-modal entries always show their content; modal entries show it only when the host
        // mode allows popups.
        Popup(
          scrimColor = scrimColor,
          onDismissed = onDismissed,
          data = data,
          shouldShowPopups = hostState.mode.value.shouldShowPopups || !data.isModal,
        )
      }
    }
  }
}

@Composable
private fun Popup(
  scrimColor: Color,
  onDismissed: () -> Unit,
  data: RlPopupData,
  shouldShowPopups: Boolean,
) {
  data.id.let { id ->
    LaunchedEffect(id) {
      // An entry already marked disposed is not shown again, so it cannot reappear if it re-enters
      // composition.
      if (!data.isDisposed.value) {
        data.isShowing.value = true
      }
    }
  }
  val popupAlignment = data.popupAlignment
  AnimatedVisibility(
    visible = data.isShowing.value,
    enter = data.popupAnimation.scrimEnterTransition,
    exit = data.popupAnimation.scrimExitTransition,
  ) {
    val layoutPolicy =
      remember(popupAlignment) {
        object : MeasurePolicy {
          override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints,
          ): MeasureResult {
            // With the minimums cleared, the content can be smaller than the parent, while the
            // scrim below is measured with the full constraints.
            val contentConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            val scrimPlaceable = measurables[0].measure(constraints)
            val popupPlaceable =
              if (measurables.size > 1) {
                measurables[1].measure(contentConstraints)
              } else {
                // only the scrim is present when the popup content is hidden
                null
              }
            return layout(constraints.maxWidth, constraints.maxHeight) {
              // The scrim's measured size serves as the parent size that the alignment uses to
              // compute the offset.
              val parentSize = IntSize(scrimPlaceable.width, scrimPlaceable.height)
              val anchorData = popupAlignment.anchorData
              scrimPlaceable.place(IntOffset.Zero)
              popupPlaceable?.let {
                val offset =
                  popupAlignment.offset(
                    IntSize(popupPlaceable.width, popupPlaceable.height),
                    parentSize,
                    anchorData,
                    this@measure,
                    layoutDirection,
                  )
                // A z-index of 1 keeps the content drawn above the scrim.
                popupPlaceable.place(offset, zIndex = 1f)
              }
            }
          }
        }
      }
    val onClickOutside = data.onClickOutside ?: {}
    val modifier =
      if (data.onClickOutside != null || data.hasScrim) {
        val noRippleInteractionSource = remember { MutableInteractionSource() }
        Modifier.clickable(
          interactionSource = noRippleInteractionSource,
          indication = null, // NoIndication
          onClick = onClickOutside,
        )
      } else {
        null
      }
    Layout(
      measurePolicy = layoutPolicy,
      modifier = Modifier.fillMaxSize(),
      content = {
        Scrim(
          color = if (data.hasScrim) scrimColor else Color.Transparent,
          modifier = Modifier.fillMaxSize().thenIfNotNull(modifier),
        )
        if (shouldShowPopups) {
          // The content is marked as a popup for accessibility, and non-modal content becomes a
          // polite live region so its changes are announced.
          Box(
            modifier =
              Modifier.animateEnterExit(
                  enter = data.popupAnimation.contentEnterTransition,
                  exit = data.popupAnimation.contentExitTransition,
                )
                .semantics(mergeDescendants = false) {
                  popup()
                  if (!data.isModal) {
                    liveRegion = LiveRegionMode.Polite
                  }
                },
          ) {
            data.content()
          }
        }
      },
    )

    // This runs when the animated content leaves composition, for example after the exit animation
    // once the showing flag is false, and removes the entry from the host.
    DisposableEffect(Unit) { onDispose { onDismissed() } }
  }
}

@Composable
private fun Scrim(color: Color, modifier: Modifier = Modifier) {
  Box(modifier.background(color))
}
