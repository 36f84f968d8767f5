package com.lorletix.ocui.compose.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import com.facebook.secure.uriparser.SecureUriParser
import com.lorletix.ocui.view.dialog.videorenderer.androidmediaplayer.OCDialogAndroidMediaPlayerVideoRenderer

/** Video player that seamlessly transitions from thumbnail to video playback. */
@Composable
fun OCVideo(
  videoUrl: String,
  placeholderUrl: String,
  contentDescription: String?,
  modifier: Modifier = Modifier,
  loop: Boolean = false,
) {
  val placeholderUri = SecureUriParser.parseEncodedRFC2396(placeholderUrl, null)
  // The renderer is rebuilt only when loop or the placeholder changes; a new videoUrl reuses it.
  val renderer =
    remember(loop, placeholderUri) { OCDialogAndroidMediaPlayerVideoRenderer(loop, placeholderUri) }

  // The view is created once per renderer; playback starts in update, so later URLs reach the existing view.
  key(renderer) {
    AndroidView(
      factory = { context -> renderer.initialize(context) },
      modifier =
        modifier.semantics(mergeDescendants = false) {
          // With no description, no label is added.
          if (contentDescription != null) {
            this.contentDescription = contentDescription
          }
        },
      update = {
        val videoUri = SecureUriParser.parseEncodedRFC2396(videoUrl, null)
        renderer.play(videoUri)
      },
    )
  }
}
