/*
 * A sealed icon model whose IconRes case wraps a drawable resource id. A no-argument IconRes uses
 * android.R.color.transparent.
 */
package com.lorletix.rlui.common.icon

import androidx.annotation.DrawableRes
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

sealed interface RlIconModel {

  @DataClassGenerate
  data class IconRes(
      @DrawableRes val iconRes: Int = android.R.color.transparent,
  ) : DataClassSuper(), RlIconModel

  /**
   * The empty companion gives extension functions a receiver on RlIconModel.
   */
  companion object
}
