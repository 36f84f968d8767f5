package com.lorletix.ocui.compose.card

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.image.OCImageModel

/** Media shown at the top of a vertical card: either an image or a tinted icon. */
@Immutable
public sealed interface OCCardVerticalMedia {

  /** Image */
  @JvmInline public value class Image(public val imageModel: OCImageModel) : OCCardVerticalMedia

  /** Icon with color filter */
  @DataClassGenerate
  public data class Icon(
      val iconModel: OCIconModel,
      val tint: Color,
      val contentDescription: String?,
  ) : OCCardVerticalMedia
}
