/*
 * Shows video inside a ConstraintLayout made of a TextureView plus, when a placeholder URI is
 * given, an ImageView stacked over it. The private Listener owns the MediaPlayer and its Surface.
 * It creates them when the texture becomes available and releases them when the texture is
 * destroyed. play records the source and hands its setup to runWhenSurfaceReady, so a call made
 * before the surface exists runs once it does. The placeholder is hidden when video rendering
 * starts.
 */
package com.lorletix.ocui.view.dialog.videorenderer.androidmediaplayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorletix.http.headers.RequestHeaders
import com.lorletix.ocui.view.utils.setDrawableFromUri

private const val TAG = "OCDialogAMPVideoView"

class VideoView(
    context: Context,
    val loop: Boolean,
    val placeholder: Uri?,
) : ConstraintLayout(context) {
  /**
   * Holds only one pending action, so a second play before the surface is ready replaces the
   * first.
   */
  private class Listener : TextureView.SurfaceTextureListener {
    private var surface: Surface? = null
    private var player: MediaPlayer? = null
    private var whenReady: ((MediaPlayer) -> Unit)? = null

    fun runWhenSurfaceReady(action: MediaPlayer.() -> Unit) {
      val player = player
      if (player != null) {
        action(player)
      } else {
        whenReady = action
      }
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int,
    ) {}

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    /**
     * Returning true lets TextureView release the SurfaceTexture now. Clearing player means a
     * later play waits for the next surface instead of using a released player.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
      player?.release()
      player = null
      this.surface?.release()
      this.surface = null
      return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
      val newPlayer = MediaPlayer()
      // Returning true marks the error as handled, so MediaPlayer does not go on to call a
      // completion listener.
      newPlayer.setOnErrorListener { _, what, extra ->
        Log.d(TAG, "what = $what, extra = $extra")
        true
      }

      val newSurface = Surface(surface)
      newPlayer.setSurface(newSurface)
      this.surface = newSurface
      // A queued play is set up on the new player before it is stored in player.
      whenReady?.invoke(newPlayer)
      whenReady = null
      player = newPlayer
    }
  }

  /**
   * Null when no placeholder was given, so play and restart skip all placeholder handling.
   */
  val placeholderView: ImageView? =
      placeholder?.let { uri ->
        ImageView(context).also { iv ->
          iv.addOnLayoutChangeListener(
              object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                  // Each layout pass reloads the image and copies the view's own bounds into its
                  // layout params; bounds 0..640 by 0..360 give 640 by 360.
                  iv.setDrawableFromUri(uri)
                  iv.layoutParams.width = right - left
                  iv.layoutParams.height = bottom - top
                }
              })
        }
      }

  /**
   * Read by the renderer's restart to replay the same video.
   */
  var source: Uri? = null

  private val textureView = TextureView(context)
  private val listener = Listener()

  init {
    textureView.surfaceTextureListener = listener
    // Both children share these params and fill the layout.
    val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    addView(textureView, lp)

    if (placeholderView != null) {
      // Added after the texture, so it is drawn on top of the video.
      addView(placeholderView, lp)
    }
  }

  fun play(source: Uri) {
    // Stored before the setup is queued, so restart can replay it even if the surface never became
    // ready.
    this.source = source
    listener.runWhenSurfaceReady {
      try {
        // A player that already has a source (restart, a second play) takes one only when idle.
        reset()
        when (source.scheme) {
          "apk" -> {
            val host =
                source.host
                    ?: throw IllegalStateException(
                        "apk:// URIs must supply a host indicating which package to search")
            val resources = context.packageManager.getResourcesForApplication(host)
            val assets = resources.assets
            setDataSource(assets.openFd(source.path?.removePrefix("/assets/") ?: ""))
          }
          "asset" ->
              setDataSource(context.assets.openFd(source.path?.removePrefix("/") ?: ""))
          "https" ->
              this.setDataSource(
                  context, source, RequestHeaders.getMapForApp(context, "OculusSystemUX"))
          "file" -> this.setDataSource(context, source)
          "content" -> {
            // Content URIs are opened read-only through the content resolver.
            val descriptor =
                context.contentResolver.openFileDescriptor(source, "r")
                    ?: throw IllegalStateException("Got a null file descriptor for URI: $source")
            this.setDataSource(descriptor.fileDescriptor)
          }
          else -> throw IllegalArgumentException("Unsupported scheme: ${source.scheme}")
        }

        this.isLooping = loop
        prepareAsync()
        // Playback starts only once preparation finishes.
        setOnPreparedListener {
          if (placeholderView != null) {
            setOnInfoListener { _, what, _ ->
              if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // Hidden on the first rendered frame, not on prepare, so the placeholder covers
                // the texture until real video appears.
                placeholderView.visibility = View.INVISIBLE
                return@setOnInfoListener true
              }
              false
            }
          }
          start()
        }
      } catch (e: Exception) {
        // Failures are only logged; the placeholder, if any, stays visible.
        Log.e(TAG, "Unable to play video resource specified by $source", e)
      }
    }
  }
}
