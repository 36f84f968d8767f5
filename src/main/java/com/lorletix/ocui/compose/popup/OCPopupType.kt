/*
 * Lists the popup kinds and looks up each kind's z-group through the nearest popup context, which
 * by default is type None over 0..Int.MAX_VALUE.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.structuralEqualityPolicy

enum class OCPopupType {
  None,
  Tooltip,
  Toast,
  Dropdown,
  Dialog;

  val zGroup: Int
    @ReadOnlyComposable @Composable get() = LocalOCPopupContext.current.zGroupFor(this)
}

/**
 * With the structural policy, readers recompose only when a newly provided context is unequal to
 * the previous one.
 */
internal val LocalOCPopupContext =
    compositionLocalOf(structuralEqualityPolicy()) {
      OCPopupContext(OCPopupType.None, 0..Int.MAX_VALUE)
    }
