/*
 * Manages one SurfaceControl-backed layer for streaming. acquireLayer builds the SurfaceControl
 * and its Surface and hands the Surface to the caller. After that, each setter writes into a
 * StateFlow of LayerProperties and schedules a debounced job on the context's lifecycle scope, so
 * all changes made within 16 ms go out in one SurfaceControl.Transaction built from the latest
 * properties. reparent attaches the layer under the activity window's root surface control, and
 * destroy cancels pending work and releases the layer. The context must be a LifecycleOwner for
 * setters and an Activity for reparent.
 */
package com.lorletix.remotedesktop.externalsdk.layer

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Surface
import android.view.SurfaceControl
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.version.HorizonOsApiAvailability
import com.lorletix.remotedesktop.windowmetadata.WindowMetadata
import horizonos.view.AttachedSurfaceControlExt
import horizonos.view.SurfaceControlExt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ApplicationLayerManager(private val context: Context) : LayerManagerInterface {
  companion object {
    private const val TAG = "ApplicationLayerManager"

    // Debounce delay to coalesce rapid property changes into a single transaction.
    private const val APPLY_DEBOUNCE_MS = 16L
  }

  /**
   * Null when the context does not implement WindowMetadata; it is only used inside telemetry
   * messages.
   */
  private val windowId: String? by lazy { (context as? WindowMetadata)?.windowId }

  /**
   * Evaluated on every access; the cast throws ClassCastException if the context is not a
   * LifecycleOwner, so every setter fails with such a context.
   */
  private val scope: LifecycleCoroutineScope
    get() = (context as LifecycleOwner).lifecycleScope

  private var layer: Layer? = null
  /**
   * Set once any apply sees a non-NONE stereo mode and never cleared here, even by destroy, so
   * later applies keep writing the composition, including 0 when switching back to NONE.
   */
  private var hasUsedStereo: Boolean = false

  /**
   * Holds defaults until acquireLayer replaces the whole value; setters only copy fields over it.
   */
  private val _layerProperties =
      MutableStateFlow(
          LayerProperties(
              stereoAvailable = HorizonOsApiAvailability.isLayerStereoSupportAvailable
          )
      )

  override val layerProperties: StateFlow<LayerProperties> = _layerProperties.asStateFlow()

  // Accumulates apply-state reasons between debounced apply runs for diagnostic telemetry.
  private val pendingReasons = mutableSetOf<ApplyReason>()
  /**
   * Only the most recent debounce job is kept, so at most one apply is pending at a time.
   */
  private var applyJob: Job? = null

  init {
    BLog.i(TAG, "Using android surface for streaming")
  }

  override fun acquireLayer(
      layerName: String,
      width: Int,
      height: Int,
      callback: (Surface) -> Unit
  ) {
    // Only one layer per manager; a second acquire throws until destroy clears the field.
    if (layer != null) {
      throw RuntimeException("Layer already acquired")
    }

    // Replaces rather than copies, so visibility, scale, offset, stereo and flags set before
    // acquire return to LayerProperties defaults.
    _layerProperties.value =
        LayerProperties(
            width = width,
            height = height,
            stereoAvailable = HorizonOsApiAvailability.isLayerStereoSupportAvailable,
        )

    RemoteDesktopTelemetry.event("sc_layer_acquire")
        .message(
                "name=$layerName, size=${width}x$height, windowId=$windowId, " +
                    "thread=${Thread.currentThread().name}"
            )
        .log(TAG, Log.INFO)

    // The buffer starts at the full requested size; later applies may halve one dimension for
    // stereo.
    val surfaceControl = SurfaceControl.Builder().setName(layerName).setBufferSize(width, height).build()
    val surface = Surface(surfaceControl)

    layer = Layer(layerName, surface, surfaceControl)

    // Runs synchronously after the layer is stored, so setters called from the callback pass the
    // name check.
    callback(surface)
  }

  /**
   * The config string is not parsed; xrFlags becomes 42 whatever is passed, and is written by
   * setXrLayerFlags on the next apply.
   */
  override fun config(config: String) {
    BLog.w(TAG, "IGNORING config layer with $config")
    BLog.i(TAG, "Setting flags to 42")
    _layerProperties.value = _layerProperties.value.copy(xrFlags = 42L)
    scheduleApplyLayerProperties(ApplyReason.CONFIG)
  }

  override fun visibility(layerName: String, visible: Boolean) {
    BLog.i(TAG, "Setting visibility to $visible")
    // Checked before mutating, so a wrong name throws and leaves properties unchanged with nothing
    // scheduled.
    verifyLayerName(layerName)
    _layerProperties.value = _layerProperties.value.copy(visible = visible)
    scheduleApplyLayerProperties(ApplyReason.VISIBILITY)
  }

  override fun scale(layerName: String, scaleX: Float, scaleY: Float) {
    BLog.i(TAG, "Setting scale to scaleX=$scaleX, scaleY=$scaleY")
    verifyLayerName(layerName)
    _layerProperties.value = _layerProperties.value.copy(scaleX = scaleX, scaleY = scaleY)
    scheduleApplyLayerProperties(ApplyReason.SCALE)
  }

  override fun offset(layerName: String, x: Int, y: Int) {
    BLog.i(TAG, "Setting offset to x=$x, y=$y")
    verifyLayerName(layerName)
    _layerProperties.value = _layerProperties.value.copy(offsetX = x, offsetY = y)
    scheduleApplyLayerProperties(ApplyReason.OFFSET)
  }

  override fun resize(layerName: String, width: Int, height: Int, onComplete: () -> Unit) {
    BLog.i(TAG, "Setting size to $width x $height")
    verifyLayerName(layerName)
    _layerProperties.value = _layerProperties.value.copy(width = width, height = height)
    scheduleApplyLayerProperties(ApplyReason.RESIZE)
    // Called right away, before the debounced transaction has applied the new buffer size.
    onComplete()
  }

  override fun reparent(layerName: String, ignoreErrors: Boolean): Boolean {
    // Throws ClassCastException if the context is not an Activity.
    val actualContext = context as Activity
    val rootSurfaceControl = actualContext.window.rootSurfaceControl
    if (rootSurfaceControl == null) {
      RemoteDesktopTelemetry.event("sc_layer_error")
          .message(
                  "reparent failed: root surface control null, windowId=$windowId, " +
                      "thread=${Thread.currentThread().name}"
              )
          .ignorable(ignoreErrors)
          .log(TAG, Log.WARN)
      return false
    }

    // Checked after the root lookup, so a null root returns false even when the name is wrong.
    verifyLayerName(layerName)
    if (layer?.control == null) {
      RemoteDesktopTelemetry.event("sc_layer_error")
          .message(
                  "reparent failed: layer null, windowId=$windowId, " +
                      "thread=${Thread.currentThread().name}"
              )
          .ignorable(ignoreErrors)
          .log(TAG, Log.WARN)
      return false
    }

    val transaction =
        AttachedSurfaceControlExt.buildReparentTransaction(
            rootSurfaceControl,
            layer!!.control,
            false,
        )

    // Each failure path logs a warning and returns false; with ignoreErrors the event is flagged
    // ignorable rather than suppressed.
    if (transaction == null) {
      RemoteDesktopTelemetry.event("sc_layer_error")
          .message(
                  "reparent failed: buildReparentTransaction returned null, windowId=$windowId, " +
                      "thread=${Thread.currentThread().name}"
              )
          .ignorable(ignoreErrors)
          .log(TAG, Log.WARN)
      return false
    }

    transaction.apply()
    RemoteDesktopTelemetry.event("sc_layer_reparent")
        .message("reparent succeeded, windowId=$windowId, thread=${Thread.currentThread().name}")
        .ignorable(ignoreErrors)
        .log(TAG, Log.INFO)
    return true
  }

  override fun setStereo(layerName: String, mode: StereoMode) {
    BLog.i(TAG, "Setting stereo mode to $mode")
    verifyLayerName(layerName)
    _layerProperties.value = _layerProperties.value.copy(stereo = mode)
    scheduleApplyLayerProperties(ApplyReason.STEREO)
  }

  // Schedules a debounced apply of the current layer properties. All state setters update
  // the properties then call this method, so bursts of updates collapse into one Transaction.
  private fun scheduleApplyLayerProperties(reason: ApplyReason) {
    // A set, so repeats collapse: scale, scale, offset within 16 ms yields reasons [SCALE, OFFSET]
    // in one run.
    pendingReasons.add(reason)
    // Cancel and relaunch restarts the timer, so updates arriving faster than every 16 ms keep
    // postponing the apply.
    applyJob?.cancel()
    applyJob =
        scope.launch {
          delay(APPLY_DEBOUNCE_MS)
          executeApplyLayerProperties()
        }
  }

  private fun executeApplyLayerProperties() {
    // Reasons are snapshotted and cleared before the null check, so they are dropped if no layer
    // exists.
    val reasons: List<ApplyReason> = pendingReasons.toList()
    pendingReasons.clear()

    val currentLayer = layer?.control
    if (currentLayer == null) {
      RemoteDesktopTelemetry.event("sc_layer_error")
          .message(
                  "layer null in applyLayerProperties, windowId=$windowId, " +
                      "thread=${Thread.currentThread().name}"
              )
          .log(TAG, Log.WARN)
      return
    }

    val properties = _layerProperties.value
    RemoteDesktopTelemetry.event("sc_layer_apply_props")
        .message("windowId=$windowId, reasons=$reasons, props=$properties")
        .log(TAG, Log.INFO)

    // Stereo composition for the XR layer: 0 = none, 1 = side by side, 2 = top/bottom.
    val stereoComposition =
        when (properties.stereo) {
          StereoMode.SIDE_BY_SIDE_HALF,
          StereoMode.SIDE_BY_SIDE_FULL -> 1
          StereoMode.TOP_BOTTOM_HALF,
          StereoMode.TOP_BOTTOM_FULL -> 2
          StereoMode.NONE -> 0
        }

    // Sticky: NONE after SIDE_BY_SIDE keeps this true, which makes the 0 reach
    // setStereoComposition.
    hasUsedStereo = hasUsedStereo || (stereoComposition != 0)

    // HALF and FULL variants scale alike; for 1920x1080, side by side gives a 960x1080 buffer and
    // top/bottom gives 1920x540, and toInt truncates, so a width of 1921 becomes 960.
    val bufferWidthScale: Float = if (stereoComposition == 1) 0.5f else 1.0f
    val bufferHeightScale: Float = if (stereoComposition == 2) 0.5f else 1.0f
    val scaledWidth = (properties.width * bufferWidthScale).toInt()
    val scaledHeight = (properties.height * bufferHeightScale).toInt()

    val transaction =
        SurfaceControl.Transaction()
            .setVisibility(currentLayer, properties.visible)
            .setScale(currentLayer, properties.scaleX, properties.scaleY)
            .setPosition(currentLayer, properties.offsetX.toFloat(), properties.offsetY.toFloat())
            .setBufferSize(currentLayer, scaledWidth, scaledHeight)

    SurfaceControlExt.setXrLayerFlags(currentLayer, transaction, properties.xrFlags)
    // Composition is only written when the platform supports it and stereo has been used at least
    // once, so layers that stay mono never get this call.
    if (_layerProperties.value.stereoAvailable) {
      if (hasUsedStereo) {
        SurfaceControlExt.setStereoComposition(currentLayer, transaction, stereoComposition)
      }
    }

    // Runs on the lifecycle scope's dispatcher, not on the thread that called the setter.
    transaction.apply()
  }

  override fun destroy() {
    // Cancelled first so a pending apply does not reach a released control; setters called after
    // destroy reach an apply that only logs the null-layer error.
    applyJob?.cancel()
    pendingReasons.clear()
    RemoteDesktopTelemetry.event("sc_layer_destroy")
        .message(
                "hadLayer=${layer != null}, windowId=$windowId, " +
                    "thread=${Thread.currentThread().name}"
            )
        .log(TAG, Log.INFO)
    layer?.surface?.release()
    // Detaches the control from its parent before releasing it.
    layer?.control?.let { SurfaceControl.Transaction().reparent(it, null).apply() }
    layer?.control?.release()
    // Clearing the field lets acquireLayer run again; properties are not reset here, but
    // acquireLayer replaces them.
    layer = null
  }

  /**
   * Before acquireLayer, or after destroy, any name is accepted because there is nothing to
   * compare against.
   */
  private fun verifyLayerName(layerName: String) {
    val expected = layer?.name
    if (expected != null && expected != layerName) {
      throw RuntimeException("Invalid layer name: $layerName, expected $expected")
    }
  }

  // Reason for requesting an apply-state run; passed to it for diagnostic telemetry.
  private enum class ApplyReason {
    CONFIG,
    VISIBILITY,
    SCALE,
    OFFSET,
    RESIZE,
    STEREO,
  }

  /**
   * Keeps the Surface together with the SurfaceControl it was created from, so destroy can release
   * both and applies can target the control.
   */
  private data class Layer(
      val name: String,
      val surface: Surface,
      val control: SurfaceControl,
  )
}
