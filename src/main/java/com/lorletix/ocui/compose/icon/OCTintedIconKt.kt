package com.lorletix.ocui.compose.icon

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import com.lorletix.rlui.compose.core.CoreImage

/**
 * This is a very basic composable to render a monotone icon. It uses the corresponding
 * [OCIconModel] to derive the actual image model.
 */
@Composable
public fun OCTintedIcon(
    model: OCIconModel,
    tint: Color,
    modifier: Modifier = Modifier,
    alpha: Float = 1.0f,
    contentDescription: String? = null,
) {
  // Square, sized from height constraints first; the tint recolours the whole image to one colour,
  // and a DrawableMutable model throws.
  CoreImage(
      imageModel = model.asRlImageModel(),
      contentDescription = contentDescription,
      modifier = modifier.aspectRatio(1.0f, matchHeightConstraintsFirst = true).alpha(alpha),
      colorFilter = ColorFilter.tint(tint),
  )
}
