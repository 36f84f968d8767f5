package com.lorletix.ocui.view.dialog.videorenderer

import android.content.Context
import android.net.Uri
import android.view.View

/** Interface to be implemented by a specific video rendering technology. */
public interface OCDialogVideoRenderer {
  /**
   * Called to retrieve the rendering view of this renderer.
   *
   * @param context the context, you can use this to construct your view
   * @return the rendering view
   */
  public fun initialize(context: Context): View

  /**
   * Called to initiate playback of some video resource.
   *
   * @param source a URI which should be used.
   */
  public fun play(source: Uri)

  /** Called to start the video over. */
  public fun restart()
}
