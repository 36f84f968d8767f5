package com.lorletix.ocui.compose.content

import androidx.compose.runtime.Immutable
import com.lorletix.ocui.compose.icon.OCIconModel

/** What a badge shows before its label. */
@Immutable
sealed interface OCBadgeLeadingItem {
  /** A small tinted icon with its content description. */
  data class Icon(val icon: OCIconModel, val contentDescription: String? = null) :
      OCBadgeLeadingItem
}
