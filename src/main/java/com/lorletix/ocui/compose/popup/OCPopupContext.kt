/*
 * Divides a z-order group range among popup types and hands each nested popup its own slice
 * through LocalOCPopupContext, so deeper popups subdivide their parent's slice.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@DataClassGenerate
internal data class OCPopupContext(
    val type: OCPopupType,
    val groupRange: IntRange,
) {

  /**
   * Example: a groupRange of 0..100 with four popup types gives each type a slice 25 wide.
   */
  private val subGroupSize: Int = (groupRange.last - groupRange.first) / OCPopupType.values().size

  fun zGroupFor(type: OCPopupType) =
      groupRange.first + type.ordinal * (subGroupSize)

    companion object {
    @Composable
    fun ProvidePopupContext(popupType: OCPopupType, content: @Composable () -> Unit) {
      val parent = LocalOCPopupContext.current
      val group = parent.zGroupFor(popupType)
      // In that example, a type with ordinal 2 starts at 0 + 2 * 25 = 50, so the child's range is
      // 50 until 75.
      val context = OCPopupContext(popupType, group until group + parent.subGroupSize)

      CompositionLocalProvider(LocalOCPopupContext provides context) { content() }
    }
  }
}
