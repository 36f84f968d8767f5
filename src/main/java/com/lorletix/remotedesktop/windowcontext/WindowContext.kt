/*
 * Declares the per-window contract. Read-only StateFlows expose foreground, focus, loading,
 * immersive and theater state, and commands such as setIsFocused, setLoadingView, updateAppSize
 * and quit let callers act on the window. Through WindowMetadata every context also carries a
 * windowId, and windowInfo is the only mutable property.
 */
package com.lorletix.remotedesktop.windowcontext

import android.util.Size
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.remotedesktop.ui.streaming.layer.StreamingLayer
import com.lorletix.remotedesktop.windowmetadata.WindowMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

// The remote desktop panel window context
interface WindowContext : WindowMetadata {

  val streamingLayer: StreamingLayer

  val windowScope: CoroutineScope

  val defaultPanelSizePx: Size

  val layerPixelSizeFlow: StateFlow<Size>

  val isForeground: StateFlow<Boolean>

  val isFocused: StateFlow<Boolean>

  var windowInfo: MrdsDisplayWindow

  val isInImmersiveMode: StateFlow<Boolean>

  val isLoading: StateFlow<Boolean>

  val loadingMessage: StateFlow<String?>

  val isInTheaterMode: StateFlow<Boolean>

  val launchOptions: LaunchOptions

  fun updateAppSize(size: Size)

  fun setIsFocused(isFocused: Boolean)

  /**
   * The message defaults to null, which fits the nullable loadingMessage flow.
   */
  fun setLoadingView(loading: Boolean, message: String? = null)

  fun quit()

  fun openTheaterView()

  fun resetLaunchOptions()

  fun enableMrLinkIntroFlowInLaunchOptions()
}
