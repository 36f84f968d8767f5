package com.lorletix.ocui.compose.social

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.lorletix.ocui.compose.theme.OCColor

/** Profile photo badge options */
sealed class OCProfilePhotoBadge(
    internal val resolveBadge: (@Composable (Dp, Dp) -> Unit)?
) {
  /** Does not show the profile photo badge at all. */
  object None : OCProfilePhotoBadge(resolveBadge = { _, _ -> })

  /** Shows a dot in the online-status color. */
  object Available :
      OCProfilePhotoBadge(
          resolveBadge =
              { size, _ ->
                OCColorBadge(OCColor.toColor(com.lorletix.common.ocui.R.attr.ocStatusOnline), size)
              })

  // TODO: support Icon profile badges
  class Icon protected constructor() : OCProfilePhotoBadge(resolveBadge = null)
}
