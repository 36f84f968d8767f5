/*
 * Wraps a LazyItemScope in the sealed OcDialogListItemScope and hands each parent-fill modifier to
 * the wrapped scope, so sizing measures against the real lazy list parent.
 */
package com.lorletix.ocui.compose.popup

import androidx.annotation.FloatRange
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier

internal class OcDialogListItemScopeImpl(
    private val lazyItemScope: LazyItemScope,
) : OcDialogListItemScope() {

  override fun Modifier.fillParentMaxWidth(@FloatRange fraction: Float): Modifier {
    // Inside with, the label points at the original Modifier, and the call goes to the wrapped
    // scope's member.
    return with(lazyItemScope) { this@fillParentMaxWidth.fillParentMaxWidth(fraction) }
  }

  override fun Modifier.fillParentMaxSize(@FloatRange fraction: Float): Modifier =
      with(lazyItemScope) { this@fillParentMaxSize.fillParentMaxSize(fraction) }

  override fun Modifier.fillParentMaxHeight(@FloatRange fraction: Float): Modifier =
      with(lazyItemScope) { this@fillParentMaxHeight.fillParentMaxHeight(fraction) }
}
