/*
 * Describes an image opening transition as a sealed choice between no animation and a crossfade,
 * both exposing a duration, so callers can branch exhaustively over exactly these two variants.
 */
package com.lorletix.rlui.compose.image.model

import androidx.compose.runtime.Immutable
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

/** Image <b>opening</b> transition animation configuration. */
@Immutable
public sealed interface RlImageTransition {
  public val duration: Int

  public data object NoTransition : RlImageTransition {
    override val duration: Int = 0
  }

  @DataClassGenerate
  public data class CrossfadeTransition(
      override val duration: Int = 350,
      val fadeOutStartImage: Boolean = true
  ) : DataClassSuper(), RlImageTransition
}
