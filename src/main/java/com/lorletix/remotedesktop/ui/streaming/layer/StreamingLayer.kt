/*
 * Drives one named streaming layer backed by a Surface: it tracks the remote display being
 * mirrored, the layer's stream resolution and the panel's pixel size, and forwards enable, resize,
 * scale, offset and stereo commands to CoreSDK under layerName. Construction sends the shell
 * config, installs a resize listener that feeds panelLayerSize, and shrinks the layer to 1x1.
 * Resolution changes go through layerResize, which validates the size and rewrites
 * display.currentResolution, and then through scaleToFit, which only acts while the layer is
 * enabled. The clamp helpers keep coordinates one pixel inside the current display or panel
 * bounds.
 */
package com.lorletix.remotedesktop.ui.streaming.layer

import android.graphics.Paint
import android.graphics.RectF
import android.util.Log
import android.util.Size
import android.view.Surface

import androidx.compose.ui.geometry.Offset

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.UNKNOWN_DISPLAY
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.externalsdk.LayerResizeListener
import com.lorletix.remotedesktop.externalsdk.WindowLayerInterface
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.externalsdk.layer.LayerProperties
import com.lorletix.remotedesktop.externalsdk.layer.StereoMode
import com.lorletix.remotedesktop.ui.streaming.model.VrShellLayerConfig
import com.lorletix.remotedesktop.utils.gk.GateKeepers

import kotlin.math.min

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class StreamingLayer(
    surface: Surface,
    private val layerName: String,
    private val layerInterface: WindowLayerInterface,
    private val coreSDK: CoreSDK?,
) {
    companion object {
        private const val TAG = "StreamingLayer"
        private const val MIN_RESOLUTION_COMPONENT = 1

        const val LAYER_NAME_PRIMARY = "remotedesktopPrimarySurface"
    }

    var surface: Surface = surface
        private set

    /**
     * Mirrors every write to display, so collectors see both the first valid display and each
     * resolution rewrite made by layerResize.
     */
    private val _displayStream = MutableStateFlow(UNKNOWN_DISPLAY)
    val displayStream: StateFlow<MrdsDisplay> = _displayStream

    // This is the underlying display this layer is streaming from
    var display: MrdsDisplay = UNKNOWN_DISPLAY
        set(value) {
            // Check to see one time if we're trying to transition over to a valid display
            // for the very first time. If we're changing displays, but we've already been put
            // out of disconnected, we shouldn't make changes.
            if (!isValidDisplayId(field.displayId) && isValidDisplayId(value.displayId)) {
                // The resolution of the layer needs to begin matching the resolution of the display.
                setResolution(value.currentResolution.width, value.currentResolution.height)
                // No need to scale to fit here, setResolution does that internally
            }
            // When setResolution ran above, layerResize already wrote a copy of the old display
            // through this setter; that copy keeps the old invalid id, so it does not recurse, and
            // this assignment then overwrites it with value.
            field = value
            _displayStream.value = value
        }

    /**
     * Only assigned after layerResize accepts a size, so both components stay at least 1 and
     * scaleToFit never divides by zero.
     */
    var resolution: MrdsStreamResolution = MrdsStreamResolution(1, 1)

    /**
     * Local copy of the last state sent to CoreSDK; enableLayer compares against it to skip
     * duplicate calls.
     */
    private var enabled = false

    private val _panelLayerSize = MutableStateFlow(Size(
        layerInterface.widthInPixels,
        layerInterface.heightInPixels
    ))
    val panelLayerSize: StateFlow<Size> = _panelLayerSize


    /**
     * Starts at the panel size and changes only when scaleToFit computes the letterboxed size.
     */
    private val _streamingLayerSize = MutableStateFlow(Size(
        layerInterface.widthInPixels,
        layerInterface.heightInPixels
    ))
    val streamingLayerSize: StateFlow<Size> = _streamingLayerSize

    /**
     * Without a CoreSDK, each read builds a new flow holding default LayerProperties, so nothing
     * can observe later stereo changes.
     */
    val layerProperties: StateFlow<LayerProperties>
            get() = coreSDK?.layerProperties ?: MutableStateFlow(
            LayerProperties()
        )

    private val gateKeepers: GateKeepers by ApplicationScope.get(
        UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID
    )

    /**
     * Upper bound on each resolution component, read once at construction; layerResize rejects any
     * larger width or height.
     */
    private val maxResolution = gateKeepers.streamingLayerMaxSize

    init {
        // The command enables all four VrShellLayerConfig flags for this layer name.
        coreSDK?.sendShellLayerConfigCommand(vrShellConfigCommand())

        layerInterface.setOnResizeListener(
            object : LayerResizeListener {
                override fun onResize() {
                    BLog.d(
                        TAG,
                        "Main panel layer resized to ${layerInterface.widthInPixels}x" +
                                "${layerInterface.heightInPixels} for displayId=${display.displayId}",
                    )
                    _panelLayerSize.value = Size(
                        layerInterface.widthInPixels,
                        layerInterface.heightInPixels
                    )
                }
            },
        )

        // enabled already starts false, so this returns early and sends nothing to CoreSDK.
        enableLayer(false)
        // Clear the surface to a 1x1 resolution until we're actually connected in the coordination
        // layer.
        layerResize(1, 1)
    }

    fun setEnabled(enabled: Boolean) {
        BLog.d(
            TAG,
            (if (enabled) "Enabling" else "Disabling") + " streaming surface for displayId=${display.displayId}",
        )

        if (enabled) {
            // The check uses strictly greater than 1, so the reset size 1x1 and any size such as
            // 1920x1 are logged as errors, though the layer is still enabled.
            if (resolution.width > 1 && resolution.height > 1) {
                // fine
            } else {
                // It's an error to have an enabled surface without dimensions.
                RemoteDesktopTelemetry.event("layer_resize").success(false).message(
                    "enabled at ${resolution.width}x${resolution.height}, " +
                            "displayId=${display.displayId}"
                ).log(TAG, Log.ERROR)
            }
        }
        // Enabling does not rescale; a resolution set while disabled is applied by setResolution
        // but its scale waits for the next scaleToFit call made while enabled.
        enableLayer(enabled)
    }

    fun setResolution(width: Int, height: Int, onComplete: (Boolean) -> Unit = {}) {
        BLog.i(
            TAG,
            "$layerName set resolution: ${width}x$height for displayId=${display.displayId}",
        )
        // An unchanged size returns before layerResize, so onComplete is never invoked in this
        // case.
        if (width == resolution.width && height == resolution.height) {
            BLog.d(TAG, "Resolution unchanged, skipping")
            return
        }
        // The resize itself completes asynchronously through onComplete.
        if (layerResize(width, height, onComplete)) {
            resolution = MrdsStreamResolution(width, height)
            scaleToFit(layerInterface.widthInPixels, layerInterface.heightInPixels)
        }
    }

    fun setStereo(mode: StereoMode) {
        // scaleToFit reads the stereo mode back from layerProperties to halve the matching axis.
        coreSDK?.layerStereo(layerName, mode)
        scaleToFit(layerInterface.widthInPixels, layerInterface.heightInPixels)
    }

    /**
     * Unlike setResolution there is no unchanged-size check, so the resize command is sent even
     * when already at 1x1.
     */
    fun reset() {
        BLog.d(TAG, "$layerName resetting to 1x1 for displayId=${display.displayId}")
        if (layerResize(1, 1)) {
            resolution = MrdsStreamResolution(1, 1)
        }
    }

    fun destroy() {
        // Resizing runs while the layer may still be enabled; only afterwards is it disabled, the
        // listener removed and the surface released.
        reset()
        enableLayer(false)
        layerInterface.removeOnResizeListener()
        surface.release()
    }

    /**
     * The layer is left disabled, and resolution and display are untouched; the caller must
     * re-enable it for the new surface to show.
     */
    fun updateSurface(newSurface: Surface) {
        enableLayer(false)
        surface.release()
        surface = newSurface
    }

    fun clearWithBlackImage() {
        BLog.d(TAG, "Clearing streaming surface with black image for displayId=${display.displayId}")

        try {
            // Passing null locks the whole surface; the finally block posts the canvas even if
            // drawing throws, and any exception is logged rather than rethrown.
            val canvas = surface.lockCanvas(null)
            if (canvas != null) {
                try {
                    val paint = Paint().apply {
                        color = 0xFF000000.toInt() // Opaque black
                        style = Paint.Style.FILL
                    }
                    canvas.drawRect(
                        0f,
                        0f,
                        canvas.width.toFloat(),
                        canvas.height.toFloat(),
                        paint,
                    )
                } finally {
                    surface.unlockCanvasAndPost(canvas)
                }
            } else {
                BLog.w(TAG, "Failed to lock canvas for clearing surface")
            }
        } catch (e: Exception) {
            BLog.e(TAG, "Exception while clearing surface with black image", e)
        }
    }

    /**
     * For panel 1000x800 and resolution 1920x1080, fitScale is min(0.5208, 0.7407) = 0.5208,
     * giving a 1000x562 layer offset by (0, 119); with SIDE_BY_SIDE_FULL scaleX becomes 0.2604,
     * width 500 and offsetX 250.
     */
    fun scaleToFit(width: Int, height: Int) {
        BLog.d(TAG, "scale to fit called for displayId=${display.displayId}")

        if (!enabled) {
            BLog.d(TAG, "scale to fit not enabled")

            return
        }

        // Determine how the resolution compares to the actual panel size
        val wScale = width.toDouble() / resolution.width.toDouble()
        val hScale = height.toDouble() / resolution.height.toDouble()
        val fitScale = min(wScale, hScale)

        // A full side-by-side frame packs two eyes horizontally, so only half its width is shown
        // per eye; top-bottom does the same vertically.
        val wMod = if (layerProperties.value.stereo == StereoMode.SIDE_BY_SIDE_FULL) 0.5f else 1.0f
        val hMod = if (layerProperties.value.stereo == StereoMode.TOP_BOTTOM_FULL) 0.5f else 1.0f

        val scaleX = fitScale * wMod.toDouble()
        val scaleY = fitScale * hMod.toDouble()
        BLog.d(
            TAG,
            "Scaling streaming layer to fit panel={${width}x$height}, resolution={${resolution.width}x${resolution.height}} " +
            "new scale: ${scaleX}x$scaleY for displayId=${display.displayId}",
        )
        layerScale(scaleX, scaleY)

        // Calculate the final scaled dimensions of the streaming layer
        val scaledWidth = (resolution.width.toDouble() * scaleX).toInt()
        val scaledHeight = (resolution.height.toDouble() * scaleY).toInt()
        val finalSize = Size(scaledWidth, scaledHeight)

        // Calculate the offset needed to center the scaled layer
        val offsetX = (width - finalSize.width) / 2
        val offsetY = (height - finalSize.height) / 2
        coreSDK?.layerOffset(layerName, offsetX, offsetY)

        _streamingLayerSize.value = finalSize

        BLog.d(TAG, "Streaming layer size: ${_streamingLayerSize.value} for displayId=${display.displayId}")
    }

    private fun enableLayer(enabled: Boolean) {
        // Repeated calls with the same state are dropped, so CoreSDK sees only real transitions.
        if (enabled == this.enabled) {
            return
        }
        this.enabled = enabled
        coreSDK?.enableLayer(layerName, enabled)
    }

    private fun layerResize(width: Int, height: Int, onComplete: (Boolean) -> Unit = {}): Boolean {
        // The maximum is checked before the minimum, and each rejection reports onComplete(false)
        // synchronously and returns false.
        if (width > maxResolution || height > maxResolution) {
            BLog.e(
                TAG,
                "Failed to set StreamingLayer resolution (requested: ${width}x$height), " +
                "maximum component is $maxResolution",
            )
            RemoteDesktopTelemetry.event("layer_resize").success(false).message(
                "requested: ${width}x$height, max: $maxResolution"
            ).log(TAG, Log.ERROR)
            onComplete(false)
            return false
        }
        if (width <= 0 || height <= 0) {
            BLog.e(
                TAG,
                "Failed to set StreamingLayer resolution (requested: ${width}x$height), " +
                        "minimum component is $MIN_RESOLUTION_COMPONENT",
            )
            RemoteDesktopTelemetry.event("layer_resize").success(false).message(
                "requested: ${width}x$height, min: $MIN_RESOLUTION_COMPONENT"
            ).log(TAG, Log.ERROR)
            onComplete(false)
            return false
        }
        // onComplete(true) fires only from the CoreSDK callback; when coreSDK is null this still
        // returns true and onComplete is never invoked.
        coreSDK?.layerResize(
            layerName,
            width,
            height,
        ) { onComplete(true) }
        // Keeps display.currentResolution equal to the layer size, which clampToDisplayBounds
        // relies on; after reset it becomes 1x1.
        this.display = display.copy(currentResolution = MrdsStreamResolution(width, height))
        return true
    }

    private fun layerScale(scaleX: Double, scaleY: Double) {
        // Zero passes this check; only negative factors are refused.
        if (scaleX < 0 || scaleY < 0) {
            BLog.e(
                TAG,
                "Failed to set StreamingLayer scale (requested: scaleX=$scaleX, scaleY=$scaleY). " +
                    "Scale must be positive.",
            )
            return
        }
        coreSDK?.changeLayerScale(layerName, scaleX, scaleY)
    }

    private fun vrShellConfigCommand(): VrShellLayerConfig = VrShellLayerConfig(
        layerName,
        true,
        true,
        true,
        true,
    )

    // Function to clamp the x and y values of the given coordinates within the given bounds
    fun clampToBounds(coords: Offset, bounds: RectF): Offset {
        // Clamp x and y to the provided bounds
        val x = coords.x.coerceIn(bounds.left, bounds.right)
        val y = coords.y.coerceIn(bounds.top, bounds.bottom)

        // Pack the clamped x and y back into an offset
        return Offset(x, y)
    }

    fun clampToDisplayBounds(coords: Offset): Offset {
        // For a display at positionX 1920 with width 1920, x is clamped to 1921 through 3839.
        val minX = display.positionX + 1f // stay 1 pixel inside the display edges
        val maxX = (display.positionX + display.currentResolution.width - 1).toFloat()
        val minY = display.positionY + 1f
        val maxY = (display.positionY + display.currentResolution.height - 1).toFloat()

        // Check for invalid or inverted bounds
        if (maxX < minX || maxY < minY) {
            BLog.w(
                TAG,
                "Invalid display bounds: minX=$minX, maxX=$maxX, minY=$minY, maxY=$maxY " +
                        "for displayId=${display.displayId}. Returning original coordinates.",
            )
            return coords
        }

        val bounds = RectF(minX.toFloat(), minY.toFloat(), maxX.toFloat(), maxY.toFloat())
        return clampToBounds(coords, bounds)
    }

    fun clampToPanelBounds(coords: Offset): Offset {
        val minX = 1.0f // stay 1 pixel inside the panel edges
        // Uses the latest size from the resize listener; for a 1000x800 panel the bounds are 1 to
        // 999 and 1 to 799.
        val maxX = _panelLayerSize.value.width - 1f
        val minY = 1.0f
        val maxY = _panelLayerSize.value.height - 1f

        // Check for invalid or inverted bounds
        if (maxX < minX || maxY < minY) {
            BLog.w(
                TAG,
                "Invalid panel bounds: minX=$minX, maxX=$maxX, minY=$minY, maxY=$maxY. " +
                        "Returning original coordinates.",
            )
            return coords
        }

        val bounds = RectF(minX.toFloat(), minY.toFloat(), maxX.toFloat(), maxY.toFloat())
        return clampToBounds(coords, bounds)
    }
}
