/*
 * A reusable tooltip setup that places a gaze-hover tooltip at the Top by setting the position on
 * the scope it receives.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import com.meta.gaze.compose.TooltipPosition
import com.meta.gaze.compose.modifier.GazeHoverTooltipScope

internal object IconOnlyMenuItemTooltip : Function1<GazeHoverTooltipScope, Unit> {
  override operator fun invoke(gazeTooltip: GazeHoverTooltipScope) {
    gazeTooltip.position = TooltipPosition.Top
  }
}
