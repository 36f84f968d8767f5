/*
 * Models the top area of a dialog as a sealed set of header kinds, and each kind draws itself
 * through Content. Image and Video fill the width at the fixed height OCDialog.imageHeaderHeight
 * and report isFullBleed as true. Icon draws a theme-tinted icon at a theme-defined size and
 * reports false.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.image.OCImage
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.ocui.compose.theme.OCThemeUtil
import com.lorletix.ocui.compose.video.OCVideo

sealed interface OCDialogHeader {
  /**
   * Among the kinds declared here, only Image and Video return true, because they span the full
   * width.
   */
  val isFullBleed: Boolean

  @Composable fun Content()

  @JvmInline
  value class Image(private val imageModel: OCImageModel) : OCDialogHeader {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    override fun Content() {
      // The null contentDescription marks the image as decorative. FillWidth scales it to the
      // width, and requiredHeight fixes the header height even when parent constraints differ. The
      // test tag is exposed as a resource id.
      OCImage(
          model = imageModel,
          contentDescription = null,
          modifier =
              Modifier.fillMaxWidth()
                  .requiredHeight(OCDialog.imageHeaderHeight)
                  .testTag("oc_dialog_header_image")
                  .semantics { testTagsAsResourceId = true },
          contentScale = ContentScale.FillWidth)
    }

    override val isFullBleed: Boolean
      get() = true
  }

  data class Video(
      private val videoUrl: String,
      private val placeholderUrl: String,
      private val loop: Boolean = true,
  ) : OCDialogHeader {
    @Composable
    override fun Content() {
      // Uses the same fixed height as the image header, and loop is passed through with a default
      // of true.
      OCVideo(
          videoUrl = videoUrl,
          placeholderUrl = placeholderUrl,
          contentDescription = null,
          modifier = Modifier.fillMaxWidth().requiredHeight(OCDialog.imageHeaderHeight),
          loop = loop)
    }

    override val isFullBleed: Boolean
      get() = true
  }

  data class Icon(
      val iconModel: OCIconModel,
      val contentDescription: String? = null,
  ) : OCDialogHeader {
    @Composable
    override fun Content() {
      // Both the tint and the size come from theme attributes, so the icon's colour and dimensions
      // follow the active theme.
      OCTintedIcon(
          model = iconModel,
          tint = OCColor.toColor(com.lorletix.common.ocui.R.attr.ocIconPrimary),
          modifier =
              Modifier.size(
                  OCThemeUtil.getDimensionDpSize(com.lorletix.common.ocui.R.attr.ocdialog__icon_size),
              ),
          contentDescription = contentDescription,
      )
    }

    override val isFullBleed: Boolean
      get() = false
  }
}
