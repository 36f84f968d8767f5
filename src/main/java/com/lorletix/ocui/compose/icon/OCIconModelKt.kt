package com.lorletix.ocui.compose.icon

import androidx.compose.runtime.Stable
import com.lorletix.rlui.compose.image.model.RlImageModel

/**
 * LEGACY method to generate a [RlImageModel] from the [OCIconModel].
 */
@Stable
internal fun OCIconModel.asRlImageModel(): RlImageModel {
  // Only IconRes converts; a DrawableMutable model always throws here.
  return when (this) {
    is OCIconModel.IconRes -> RlImageModel.Resource(resId)
    // No resource-backed image model exists for a drawable
    is OCIconModel.DrawableMutable -> throw NullPointerException()
  }
}
