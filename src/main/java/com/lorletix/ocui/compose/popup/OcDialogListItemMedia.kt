/*
 * Models the optional leading visual of a dialog list item as one of two closed cases: an image
 * model with optional accessibility text, or an icon model.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.runtime.Immutable
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.image.OCImageModel

@Immutable
public sealed interface OcDialogListItemMedia {
  @DataClassGenerate
  public data class Image(
      val model: OCImageModel,
      val contentDescription: String?,
  ) : OcDialogListItemMedia

  @DataClassGenerate
  public data class Icon(
      val model: OCIconModel,
  ) : OcDialogListItemMedia
}
