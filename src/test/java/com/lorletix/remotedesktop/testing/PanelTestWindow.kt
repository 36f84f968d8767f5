package com.lorletix.remotedesktop.testing

import android.app.Activity
import android.graphics.SurfaceTexture
import android.os.Looper
import android.util.Size
import android.view.Surface
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.displaypose.ZERO_WINDOW
import com.lorletix.remotedesktop.externalsdk.coresdk.SurfaceLayer
import com.lorletix.remotedesktop.ui.streaming.layer.StreamingLayer
import com.lorletix.remotedesktop.windowcontext.LaunchOptions
import com.lorletix.remotedesktop.windowcontext.WindowContext
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.robolectric.Shadows.shadowOf

/**
 * A streaming window as MultiWindowManager sees one (the main activity's part of WindowContext):
 * an activity with its own layer, scope and state, which finishes when asked to quit.
 */
class PanelTestWindow : Activity(), WindowContext {
  /**
   * A fresh random id for each instance, so two windows built in one test never share an id.
   */
  override val windowId: String = UUID.randomUUID().toString()
  /**
   * SupervisorJob keeps one failing child coroutine from cancelling its siblings or the scope
   * itself.
   */
  override val windowScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
  override val defaultPanelSizePx = Size(1280, 800)
  /**
   * Starts at 1280x800. updateAppSize replaces the value, and the streaming layer's SurfaceLayer
   * is handed this same flow.
   */
  override val layerPixelSizeFlow = MutableStateFlow(defaultPanelSizePx)
  /**
   * Lazy, so the Surface and layer are only built if a test or the manager first touches
   * streamingLayer.
   */
  override val streamingLayer: StreamingLayer by lazy {
    StreamingLayer(
        Surface(SurfaceTexture(0)),
        StreamingLayer.LAYER_NAME_PRIMARY,
        SurfaceLayer(layerPixelSizeFlow, windowScope),
        null)
  }
  override val isForeground = MutableStateFlow(true)
  override val isFocused = MutableStateFlow(false)
  override var windowInfo: MrdsDisplayWindow = ZERO_WINDOW
  override val isInImmersiveMode = MutableStateFlow(false)
  override val isLoading = MutableStateFlow(false)
  override val loadingMessage = MutableStateFlow<String?>(null)
  override val isInTheaterMode = MutableStateFlow(false)
  override var launchOptions = LaunchOptions()

  override fun updateAppSize(size: Size) {
    layerPixelSizeFlow.value = size
  }

  override fun setIsFocused(isFocused: Boolean) {
    this.isFocused.value = isFocused
  }

  override fun setLoadingView(loading: Boolean, message: String?) {
    isLoading.value = loading
    loadingMessage.value = message
  }

  override fun quit() = finish()

  override fun openTheaterView() {
    isInTheaterMode.value = true
  }

  override fun resetLaunchOptions() {
    launchOptions = LaunchOptions()
  }

  override fun enableMrLinkIntroFlowInLaunchOptions() {
    launchOptions = launchOptions.copy(mrLinkIntroFlow = true)
  }

  /**
   * Cancel the scope before the activity is torn down, so the layer's coroutines and any others in
   * windowScope stop with the window.
   */
  override fun onDestroy() {
    windowScope.cancel()
    super.onDestroy()
  }
}

/**
 * Runs the main looper (its clock moving with real time) until [condition] holds, for at most
 * [timeoutMs].
 */
fun awaitMain(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
  // The deadline is measured in wall-clock time, not looper time.
  val end = System.currentTimeMillis() + timeoutMs
  while (!condition()) {
    // Fails with IllegalStateException naming what was awaited. A condition that is already true
    // returns before the looper is touched at all.
    check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
    // Moves the looper clock 10 ms and runs what has come due. The sleep lets real time pass too,
    // so work on other threads can make progress between checks.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    Thread.sleep(10)
  }
}

/** Runs what is due on the main looper, its clock moved on by 10 ms. */
fun idleMain() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
