/*
 * Models an icon as either a Drawable object or a drawable resource id.
 */
package com.lorletix.ocui.compose.icon

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

sealed interface OCIconModel {
  /**
   * Unlike IconRes, not marked Immutable, since a Drawable's state can change.
   */
  @JvmInline value class DrawableMutable(val drawable: Drawable) : OCIconModel

  @Immutable @JvmInline value class IconRes(@DrawableRes val resId: Int) : OCIconModel
}
