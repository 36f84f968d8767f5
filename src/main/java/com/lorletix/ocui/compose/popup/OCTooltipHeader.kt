/*
 * Gives the choices for a tooltip's leading element. HeaderIcon holds an icon model and an
 * optional content description, which Body draws as a tinted icon. HeaderProfile is a separate
 * case.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.runtime.Immutable
import com.lorletix.ocui.compose.icon.OCIconModel

/**
 * Immutable tells Compose these values don't change after creation, so it can skip recomposition
 * when an equal header is passed again.
 */
@Immutable
sealed interface OCTooltipHeader {
  data class HeaderIcon(
      val iconModel: OCIconModel,
      val contentDescription: String?,
  ) : OCTooltipHeader

  class HeaderProfile : OCTooltipHeader {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other is HeaderProfile) {
        throw NullPointerException()
      }
      return false
    }

    override fun hashCode(): Int {
      throw NullPointerException()
    }
  }
}
