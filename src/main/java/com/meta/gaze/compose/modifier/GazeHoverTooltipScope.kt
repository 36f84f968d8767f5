package com.meta.gaze.compose.modifier

import com.meta.gaze.compose.TooltipPosition

/** What a gaze hover tooltip shows, and where; a null position lets the system choose. */
interface GazeHoverTooltipScope {
  val text: String
  var position: TooltipPosition?
}
