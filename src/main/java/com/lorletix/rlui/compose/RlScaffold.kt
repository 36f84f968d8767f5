package com.lorletix.rlui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp

/** Provides the [RlScaffoldState] of the enclosing [RlScaffold] */
internal val LocalRlScaffoldState: ProvidableCompositionLocal<RlScaffoldState> =
    compositionLocalOf<RlScaffoldState>(structuralEqualityPolicy()) {
      // Fails at composition time, so RlPopup must be called inside the content of an RlScaffold.
      error("Cannot access scaffold state outside the content of a RlScaffold")
    }
/**
 * Black at 60% opacity.
 */
@PublishedApi internal val DefaultRlScrimColor: Color = Color.Black.copy(alpha = 0.6f)

/**
 * Create a [RlScaffoldState] and remember it across recompositions.
 *
 * @param popupHostState The popup host state observed by the [RlScaffold]
 */
@Composable
public fun rememberScaffoldState(
    popupHostState: RlPopupHostState = RlPopupHostState.rememberPopupHostState()
): RlScaffoldState {
  // No remember keys, so passing a different popupHostState on a later recomposition keeps the
  // first state.
  return remember { RlScaffoldState(popupHostState = popupHostState) }
}

/**
 * Scaffolds provide the infrastructure needed to render complex elements on a spatial panel. Popups
 * are rendered above the content. Sheets are rendered around the content.
 *
 * @param modifier The modifier to apply to this layout
 * @param contentAlignment Properties which influence the alignment of the content with respect to
 *   the surface of the panel.
 * @param scaffoldState The state to observe for popups and sheets.
 * @param popupHost A composable that stores the implementation for displaying popups for the
 *   content within this scaffold. This should be a reference to composable function of type
 *   `@Composable FunctionName(hostState: RlPopupHostState)`.
 * @param bottomSheet A composable that stores the implementation for displaying sheets for the
 *   content. This should be a reference to composable function of type `@Composable
 *   FunctionName(content: @Composable () -> Unit)`.
 */
@Composable
public fun RlScaffold(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment,
    scaffoldState: RlScaffoldState = rememberScaffoldState(),
    popupHost: @Composable RlPopupHostState.() -> Unit = {},
    bottomSheet: @Composable (@Composable () -> Unit) -> Unit = { it() },
    content: @Composable (PaddingValues) -> Unit,
) {
  // Makes test tags in this subtree visible as resource ids to tools outside Compose, such as UI
  // Automator.
  val finalModifier =
      modifier.semantics {
        // Make testTagsAsResourceId true in this scope.
        @OptIn(ExperimentalComposeUiApi::class) testTagsAsResourceId = true
      }

  Box(finalModifier, contentAlignment = contentAlignment) {
    // Wraps both the sheet content and the popup host, so RlPopup calls inside content register
    // with this scaffold's host.
    CompositionLocalProvider(LocalRlScaffoldState provides scaffoldState) {
      // Content always receives zero padding.
      bottomSheet { content(PaddingValues(0.dp)) }

      // Composed after the sheet, so popups draw above it within the Box. The default host is
      // empty, so popups register but render nothing unless a host is given.
      scaffoldState.popupHostState.popupHost()
    }
  }
}
