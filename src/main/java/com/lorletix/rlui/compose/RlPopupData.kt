/*
 * Bundles what is needed to place and draw one popup, plus two observable flags tracking whether
 * it is showing and whether it has been disposed.
 */
package com.lorletix.rlui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.lorletix.rlui.compose.theme.primitive.PopupAnimation

@DataClassGenerate
@Stable
data class RlPopupData(
    val id: String,
    val onClickOutside: (() -> Unit)?,
    val hasScrim: Boolean,
    val isModal: Boolean,
    val popupAlignment: RlPopupAlignment,
    val zGroup: Int,
    val popupAnimation: PopupAnimation,
    val content: @Composable () -> Unit,
) {
  /**
   * Both flags start false and are not constructor properties, so a copy gets fresh flags.
   */
  val isShowing = mutableStateOf(false)
  val isDisposed = mutableStateOf(false)
}
