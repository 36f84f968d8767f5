/*
 * Adapts VideoView to the OCDialogVideoRenderer interface. initialize must be called first,
 * because it creates the view that play and restart use. restart shows the placeholder again and
 * replays the last source given to play, and replays nothing if play was never called.
 */
package com.lorletix.ocui.view.dialog.videorenderer.androidmediaplayer

import android.content.Context
import android.net.Uri
import android.view.View
import com.lorletix.ocui.view.dialog.videorenderer.OCDialogVideoRenderer

/** A simple video renderer implementation using the default Android MediaPlayer APIs. */
public class OCDialogAndroidMediaPlayerVideoRenderer(
    private val loop: Boolean = false,
    private val placeholder: Uri? = null,
) : OCDialogVideoRenderer {
  private lateinit var videoView: VideoView

  override fun initialize(context: Context): View {
    videoView = VideoView(context, loop, placeholder)
    return videoView
  }

  override fun play(source: Uri) {
    videoView.play(source)
  }

  override fun restart() {
    videoView.placeholderView?.visibility = View.VISIBLE
    videoView.source?.let { videoView.play(it) }
  }
}
