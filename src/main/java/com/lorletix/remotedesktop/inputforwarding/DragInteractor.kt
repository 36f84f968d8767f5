package com.lorletix.remotedesktop.inputforwarding

import android.app.Application
import android.content.ClipData
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.util.Log
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.geometry.Offset
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsServerDeviceInfo
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.ui.streaming.layer.StreamingLayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull
import java.nio.ByteBuffer

/**
 * Out-of-panel cursor + drag functionality. Allows a user to drag the mouse cursor out of the
 * panel layer into the environment, or over to a different panel layer.
 *
 * Data flow for the CURSOR image:
 * 1. DragInteractor collects the cursor image events of the streaming service and decodes them
 *    into [CursorProperties] as an Android [Bitmap] plus hotspot.
 * 2. The View of a panel receives drag events from the Android system and passes them to
 *    [DragInteractor.handleDragEvent], which returns false when this panel should not send input.
 * 3. The drag shadow draws the cursor bitmap stored in [CursorProperties].
 */
@ScopedOn(Application::class)
class DragInteractor @Inject constructor() {
  /**
   * Holds the bitmap data and hotspot coordinates for a mouse cursor. This data is used to render
   * the cursor during drag and drop operations. These values are updated asynchronously by
   * incoming cursor image events.
   *
   * @property cursorBitmap The Android [Bitmap] representing the cursor image. Can be null if no
   *   cursor is set.
   * @property cursorHotspotX The X coordinate of the cursor's active point (where clicks occur). In
   *   pixels.
   * @property cursorHotspotY The Y coordinate of the cursor's active point (where clicks occur). In
   *   pixels.
   */
  data class CursorProperties(
      var cursorBitmap: Bitmap? = null,
      var cursorHotspotX: Int = 0,
      var cursorHotspotY: Int = 0,
  )

  private val coroutineScope: CoroutineScope by
      ApplicationScope.get(UL.id._UL__ULSEP_kotlinx_coroutines_CoroutineScope_ULSEP_BINDING_ID)
  private val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)
  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val inputForwardingInteractor: InputForwardingInteractor by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_BINDING_ID)
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  private val cursorProperties: CursorProperties = CursorProperties()
  private var isInDragAndDropMode: Boolean = false
  private var dragStartView: View? = null
  private var lastDownEvent: MotionEvent? = null
  private var lastMoveState: LastMoveState? = null
  private var primaryButtonIsDown: Boolean = false
  private var keepAliveJob: Job? = null

  /* Companion constants */

  companion object {
    private const val TAG = "DragInteractor"
    private const val KEEP_ALIVE_INTERVAL_MS = 200L
  }

  init {
    coroutineScope.launch(dispatchers.io) {
      rdssAPI.streamingService.cursorImageEvents.filterNotNull().collect { cursorImage ->
        BLog.d(
            TAG,
            "Received cursor image: CursorInfo(width=${cursorImage.width}, height=${cursorImage.height}, hotspotX=${cursorImage.hotspotX}, hotspotY=${cursorImage.hotspotY})",
        )
        // The collector runs on the io dispatcher while onDrawShadow reads these fields on another
        // thread. Both sides lock cursorProperties, so a draw never sees a half-replaced bitmap or
        // hotspot.
        synchronized(cursorProperties) { // This function is run on the Dispatchers.IO
          // The hotspot is updated even when the pixels are empty. Such an event moves the hotspot
          // but keeps the previous bitmap.
          cursorProperties.cursorHotspotX = cursorImage.hotspotX
          cursorProperties.cursorHotspotY = cursorImage.hotspotY

          if (cursorImage.pixels.isNotEmpty()) {
            BLog.d(TAG, "Received cursor bitmap")
            // The old bitmap is recycled under the same lock that the shadow drawer holds, so it
            // is never freed mid-draw.
            cursorProperties.cursorBitmap?.recycle()
            cursorProperties.cursorBitmap =
                Bitmap.createBitmap(
                    cursorImage.width, cursorImage.height, Bitmap.Config.ARGB_8888)
            // copyPixelsFromBuffer copies the bytes as they are and requires at least width *
            // height * 4 bytes for ARGB_8888. For example, a 32x32 cursor needs 4096 bytes,
            // otherwise the copy throws.
            cursorProperties.cursorBitmap?.copyPixelsFromBuffer(ByteBuffer.wrap(cursorImage.pixels))
          } else {
            BLog.wtf(TAG, "Received a cursorImage event with no bitmap! This should never happen")
          }
        }
      }
    }
  }

  /**
   * Creates a custom drag shadow builder that renders the current cursor bitmap during drag
   * operations.
   *
   * The bitmap is drawn so that the cursor's hotspot (the point where clicks occur) lies at the
   * center of the view. Without a usable cursor bitmap, a default cursor drawable is drawn instead.
   *
   * @param view The view that is the source of the drag operation
   * @return A DragShadowBuilder that renders the current cursor bitmap
   */
  private fun createCursorShadowBuilder(view: View): View.DragShadowBuilder {
    return object : View.DragShadowBuilder(view) {
      override fun onDrawShadow(canvas: Canvas) {
        synchronized(cursorProperties) {
          val bitmap = cursorProperties.cursorBitmap
          // A recycled bitmap or one that is only 1 pixel wide or tall falls back to the default
          // drawable.
          if (bitmap != null && !bitmap.isRecycled && bitmap.width > 1 && bitmap.height > 1) {
            // Draw the bitmap so that its hotspot lands on the view center
            canvas.drawBitmap(
                bitmap,
                ((view.width / 2) - cursorProperties.cursorHotspotX).toFloat(),
                ((view.height / 2) - cursorProperties.cursorHotspotY).toFloat(),
                null,
            )
          } else {
            BLog.e(TAG, "No cursor bitmap received, render the default cursor")
            val drawable = view.context.resources.getDrawable(R.drawable.mouse, null)
            val centerX = view.width / 2
            val centerY = view.height / 2
            // Draw centered at view center
            drawable.setBounds(centerX - 50, centerY - 50, centerX + 50, centerY + 50)
            drawable.draw(canvas)
          }
        }
      }
    }
  }

  /**
   * Checks if the given coordinates are outside the bounds of the panel.
   *
   * @param x The x coordinate to check
   * @param y The y coordinate to check
   * @param streamingLayer The panel to check against
   * @return true if the coordinates are outside the panel bounds, false otherwise
   */
  private fun isOutsideBounds(x: Float, y: Float, streamingLayer: StreamingLayer): Boolean {
    // Both edges count as inside, so x == width or y == height is not outside.
    return x < 0 ||
        x > streamingLayer.panelLayerSize.value.width ||
        y < 0 ||
        y > streamingLayer.panelLayerSize.value.height
  }

  /**
   * Creates a transparent drag shadow that won't be visible when the cursor is over a panel. We can
   * use it to hide "ghost" shadow for cross-layer dragging.
   */
  private fun createTransparentShadowBuilder(view: View): View.DragShadowBuilder {
    return object : View.DragShadowBuilder(view) {
      override fun onDrawShadow(canvas: Canvas) = Unit
    }
  }

  /* Data Classes */

  /**
   * Represents the state of the last drag movement. It is used to send the UP event to the target
   * layer when the drag ends.
   *
   * @property coordinates Last pointer position in panel space, clamped to the panel bounds.
   * @property displayId The ID of the display (Panel) where the cursor is currently located.
   * @property streamingLayer The panel from which the [displayId] was derived.
   * @property view The Android View that received the drag movement.
   */
  data class LastMoveState(
      var coordinates: Offset,
      var displayId: Long,
      var streamingLayer: StreamingLayer,
      var view: View,
  ) {
    fun updateFrom(x: Float, y: Float, streamingLayer: StreamingLayer, view: View) {
      // The stored point is clamped, so the later UP always lands inside this panel even if the
      // drag left it.
      val coordinates: Offset = streamingLayer.clampToPanelBounds(Offset(x, y))
      this.coordinates = coordinates
      // The display id is re-read from the layer on every update, so it follows the panel the
      // pointer is currently over.
      this.displayId = streamingLayer.display.displayId.toLong()
      this.streamingLayer = streamingLayer
      this.view = view
    }
  }

  /* Perform Actions */

  /** Helper function to create or update LastMoveState. */
  private fun updateOrCreate(
      current: LastMoveState?,
      x: Float,
      y: Float,
      streamingLayer: StreamingLayer,
      view: View,
  ): LastMoveState =
      if (current != null) {
        current.updateFrom(x, y, streamingLayer, view)
        current
      } else {
        val coords = streamingLayer.clampToPanelBounds(Offset(x, y))
        LastMoveState(coords, streamingLayer.display.displayId.toLong(), streamingLayer, view)
      }

  /**
   * While a drag is in progress, periodically injects a synthetic move event at the last known drag
   * position. Only runs when the connected server is a Windows machine.
   */
  private fun startKeepAlive(streamingLayer: StreamingLayer, view: View) {
    // Keep-alive is only used for Windows servers; it stops by itself once the drag ends.
    val currentDevice = connectionInteractor.connectedDevice.value
    val deviceType = currentDevice?.server?.deviceType
    // A missing device or server gives a null type, which also disables keep-alive.
    if (deviceType != MrdsServerDeviceInfo.WINDOWS) {
      BLog.d(TAG, "[KEEP_ALIVE] Keep-alive mechanism disabled for OS: $deviceType")

      return
    }
    // Several panels can report ACTION_DRAG_STARTED for one drag, and this check keeps it to a
    // single job.
    if (keepAliveJob?.isActive == true) {
      BLog.d(TAG, "[KEEP_ALIVE] Keep-alive mechanism already running, skipping new job creation")
      return
    }
    keepAliveJob =
        coroutineScope.launch(dispatchers.io) {
          BLog.d(TAG, "[KEEP_ALIVE] Starting keep-alive mechanism for Windows")
          // Keep maintaining keep-alive until drag ends
          while (isInDragAndDropMode) {
            // Until a location is known, each tick only waits.
            synchronized(this@DragInteractor) {
            lastMoveState?.let { lastState ->
              BLog.d(
                  TAG,
                  "[KEEP_ALIVE] Injecting synthetic touch move at (${lastState.coordinates.x}, ${lastState.coordinates.y})",
              )
              lastDownEvent?.let { lastDown ->
                val clonedEvent =
                    lastDown.clone(
                        MotionEvent.ACTION_MOVE,
                        lastState.coordinates.x,
                        lastState.coordinates.y,
                    )
                val now = SystemClock.uptimeMillis()

                // A synthetic event has no real capture time, so both timestamps are the current
                // uptime.
                inputForwardingInteractor.handleMotionEvent(
                    clonedEvent,
                    lastState.streamingLayer,
                    lastState.view,
                    now,
                    now,
                )

                // The clone is recycled right after forwarding, so the receiver must not keep a
                // reference to it.
                clonedEvent.recycle()
              }
            }
            }
            // With 200 ms this gives about five synthetic moves per second. Cancellation also
            // takes effect here.
            delay(KEEP_ALIVE_INTERVAL_MS)
          }
          BLog.d(TAG, "[KEEP_ALIVE] Keep-alive mechanism ended")
        }
  }

  private fun stopKeepAlive() {
    // Cancelling only stops the job at its next suspension point. The loop condition ends it as
    // well once the drag mode is cleared.
    keepAliveJob?.cancel()
    keepAliveJob = null

    BLog.d(TAG, "[KEEP_ALIVE] Keep-alive mechanism stopped")
  }

  /** Returns user-friendly name for drag action constants. */
  private fun getDragActionName(action: Int): String {
    return when (action) {
      DragEvent.ACTION_DRAG_STARTED -> "ACTION_DRAG_STARTED"
      DragEvent.ACTION_DRAG_ENTERED -> "ACTION_DRAG_ENTERED"
      DragEvent.ACTION_DRAG_LOCATION -> "ACTION_DRAG_LOCATION"
      DragEvent.ACTION_DRAG_EXITED -> "ACTION_DRAG_EXITED"
      DragEvent.ACTION_DROP -> "ACTION_DROP"
      DragEvent.ACTION_DRAG_ENDED -> "ACTION_DRAG_ENDED"
      else -> "UNKNOWN_ACTION"
    }
  }

  /** Creates an UP motion event from the last known state. */
  private fun createUpMotionEvent(targetState: LastMoveState): MotionEvent {
    // The UP reports no pressed buttons. Without a saved DOWN, a bare UP with downTime 0 is built
    // instead.
    return lastDownEvent?.let { lastDown ->
      lastDown.clone(
          MotionEvent.ACTION_UP,
          targetState.coordinates.x,
          targetState.coordinates.y,
          buttonState = 0,
      )
    }
        ?: MotionEvent.obtain(
            /* downTime= */ 0L,
            SystemClock.uptimeMillis(),
            MotionEvent.ACTION_UP,
            targetState.coordinates.x,
            targetState.coordinates.y,
            /* metaState= */ 0,
        )
  }

  /** Cleans up drag state and resources. */
  private fun finalizeDragOperation() {
    // This clears the flag that the keep-alive loop checks, but it does not cancel the job.
    // Callers stop keep-alive first.
    synchronized(this) {
      isInDragAndDropMode = false
      lastMoveState = null
      // The saved DOWN is a clone owned here, so it is recycled before being dropped.
      lastDownEvent?.recycle()
      lastDownEvent = null
      dragStartView = null
    }
  }

  /** Cancels drag and clears state due to inconsistent condition. */
  private fun cancelDragDueToInconsistentState(motionEvent: MotionEvent) {
    // Clearing lastDownEvent here lets the DOWN that triggered this call be saved as the new one.
    stopKeepAlive()
    finalizeDragOperation()
    BLog.e(
        TAG,
        "[DRAG] " +
            "cancelDragDueToInconsistentState: " +
            " action=${MotionEvent.actionToString(motionEvent.action)}" +
            ", x=${motionEvent.x}" +
            ", y=${motionEvent.y}" +
            ", downTime=${motionEvent.downTime}" +
            ", eventTime=${motionEvent.eventTime}" +
            ", buttonState=${motionEvent.buttonState}" +
            ", pointerCount=${motionEvent.pointerCount}",
    )
    RemoteDesktopTelemetry.event("event_remote_input")
        .subcategory("inconsistent_drag_state")
        .success(false)
        .message(
            "Inconsistent drag state when processing " +
                "action=${MotionEvent.actionToString(motionEvent.action)}, " +
                "x=${motionEvent.x}, y=${motionEvent.y}",
        )
        .log(TAG, Log.ERROR)
  }

  /**
   * Handles touch event on the SDK cursor.
   *
   * @param sdkCursorEvent a touch event on SDK cursor
   * @param view A view that touch event originated from, which is also used for
   *   view.startDragAndDrop to customize drag shadow, i.e. custom cursor image.
   */
  fun tryStartDrag(sdkCursorEvent: SdkCursorEvent, view: View) {
    val motionEvent = sdkCursorEvent.motionEvent
    val streamingLayer = sdkCursorEvent.streamingLayer
    // This is refreshed on every event, so isDragging follows the button even before a drag
    // starts.
    primaryButtonIsDown = motionEvent.primaryButtonIsDown()

    when (motionEvent.action) {
      // DOWN-type actions - start tracking the touch state
      MotionEvent.ACTION_DOWN,
      MotionEvent.ACTION_BUTTON_PRESS -> {
        // A new DOWN while still in drag mode means the previous drag never reached
        // ACTION_DRAG_ENDED.
        if (isInDragAndDropMode) {
          cancelDragDueToInconsistentState(motionEvent)
        }
        // Only the first primary-button DOWN is kept, so an ACTION_BUTTON_PRESS after ACTION_DOWN
        // does not replace it. It is cloned so it outlives the caller's event.
        if (primaryButtonIsDown && lastDownEvent == null) {
          lastDownEvent = motionEvent.clone()
          BLog.d(TAG, "[DRAG] tryStartDrag: saving motion event as lastDownEvent: $motionEvent")
        }
      }

      // Active motion - start dragging if we're dragging outside the bounds
      MotionEvent.ACTION_MOVE -> {
        // A move with no saved DOWN, such as a hover, can never start a drag.
        if (lastDownEvent == null) {
          // Cannot start dragging without a valid lastDownEvent
          return
        }
        if (!isInDragAndDropMode) {
          // The drag starts only once the pointer leaves the panel. Inside the panel, moves are
          // not handled here.
          if (isOutsideBounds(motionEvent.x, motionEvent.y, streamingLayer)) {
            // Store the view reference
            dragStartView = view

            // Save the current touch point
            lastMoveState =
                LastMoveState(
                    streamingLayer.clampToPanelBounds(Offset(motionEvent.x, motionEvent.y)),
                    streamingLayer.display.displayId.toLong(),
                    streamingLayer,
                    view,
                )

            BLog.d(TAG, "[DRAG] Starting drag from displayId=${streamingLayer.display.displayId}")
            // Drag mode is not set here. It is set only when ACTION_DRAG_STARTED arrives in
            // handleDragEvent.
            val dragStarted =
                view.startDragAndDrop(
                    ClipData.newPlainText("", ""),
                    createCursorShadowBuilder(view),
                    view,
                    // Global, opaque drag limited to this application
                    @Suppress("InlinedApi")
                    (View.DRAG_FLAG_GLOBAL or
                        View.DRAG_FLAG_OPAQUE or
                        View.DRAG_FLAG_GLOBAL_SAME_APPLICATION),
                )
            RemoteDesktopTelemetry.event("event_remote_input")
                .subcategory("interpanel_drag")
                .success(dragStarted)
                .log(TAG, Log.DEBUG)
            // On failure the saved DOWN is released too, so the next press starts from scratch.
            if (!dragStarted) {
              // Failed to start drag, reset state
              finalizeDragOperation()
            }

            BLog.d(TAG, "[DRAG] view.startDragAndDrop = $dragStarted")
          }
        }
      }

      // Lift-type actions
      MotionEvent.ACTION_UP,
      MotionEvent.ACTION_CANCEL,
      MotionEvent.ACTION_OUTSIDE,
      MotionEvent.ACTION_POINTER_UP,
      MotionEvent.ACTION_BUTTON_RELEASE -> {

        // The UP of a drag is sent from handleDragEvent when the drag ends; here the event is only
        // absorbed so that it does not leak into the layer.

        // Absorb the event if it is outside the panel bounds
        BLog.d(TAG, "[DRAG] tryStartDrag: receiving UP event isInDragAndDropMode=$isInDragAndDropMode")
        // A press released without a drag drops the saved DOWN.
        if (!isInDragAndDropMode && dragStartView == null && !primaryButtonIsDown) {
          finalizeDragOperation()
        }
        // Lifts inside the panel pass through to the layer. Only lifts outside it are absorbed.
        sdkCursorEvent.absorbThisEvent(
            isOutsideBounds(motionEvent.x, motionEvent.y, streamingLayer)
        )
      }
    }
  }

  fun isDragging(): Boolean {
    // This is true while the primary button is held, even if no system drag has started.
    return primaryButtonIsDown || isInDragAndDropMode
  }

  /**
   * Handles drag events during cross-panel drag and drop operations.
   *
   * @param event The drag event to handle
   * @param streamingLayer The panel where the drag event occurred
   * @param view The Android View that received the drag event
   * @param eventTimestamp System timestamp when the event took place, in uptime milliseconds
   * @param captureTimestamp System timestamp when the event was initially received, in uptime
   *   milliseconds
   * @return false if this panel should not send input, true otherwise
   */
  fun handleDragEvent(
      event: DragEvent,
      streamingLayer: StreamingLayer,
      view: View,
      eventTimestamp: Long,
      captureTimestamp: Long,
  ): Boolean {

    // A panel that should not send input returns false for every action, including
    // ACTION_DRAG_ENDED, and changes no state.
    if (!inputForwardingInteractor.shouldSendInput()) {
      // Drag events are only handled by a panel that should send input
      return false
    }

    // The flag is read before ACTION_DRAG_STARTED sets it, so ACTION_DRAG_ENDED can check whether
    // this drag was already finalized.
    val activeDrag = isInDragAndDropMode
    BLog.d(
        TAG,
        "[DRAG] handleDragEvent: ${getDragActionName(event.action)}, x=${event.x}, y=${event.y}, event:$event",
    )

    when (event.action) {
      DragEvent.ACTION_DRAG_STARTED -> {
        isInDragAndDropMode = true
        startKeepAlive(streamingLayer, view)
      }
      DragEvent.ACTION_DRAG_ENTERED -> {
        // The shadow is hidden while over a panel and restored on ACTION_DRAG_EXITED.
        dragStartView?.updateDragShadow(createTransparentShadowBuilder(view))
      }
      // The stored state is clamped, but the forwarded move below uses the raw event coordinates.
      DragEvent.ACTION_DRAG_LOCATION -> {
        // Record the latest location as we move around.
        synchronized(this) {
          lastMoveState =
              updateOrCreate(lastMoveState, event.x, event.y, streamingLayer, view)
        }

        // Forward the movement as a move event based on the last DOWN event
        if (lastDownEvent != null) {
          val moveEvent =
              lastDownEvent!!.clone(
                  MotionEvent.ACTION_MOVE,
                  event.x,
                  event.y,
              )
          // Real drag events carry the caller's timestamps, unlike the keep-alive moves.
          inputForwardingInteractor.handleMotionEvent(
              moveEvent,
              streamingLayer,
              view,
              eventTimestamp,
              captureTimestamp,
          )
          moveEvent.recycle()
        } else {
          BLog.e(TAG, "ACTION_DRAG_LOCATION received while lastDownEvent is null!!")
        }
      }
      // Leaving a panel makes the cursor visible again as the drag shadow.
      DragEvent.ACTION_DRAG_EXITED -> {
        // Update the drag shadow to be the cursor icon
        dragStartView?.updateDragShadow(createCursorShadowBuilder(view))
      }
      DragEvent.ACTION_DROP -> {
        // Only logged; the UP event is sent on ACTION_DRAG_ENDED.
        BLog.d(
            TAG,
            "[DRAG] handleDragEvent: ACTION_DROP x=${event.x}, y=${event.y} on displayId=${lastMoveState?.displayId}",
        )
      }
      DragEvent.ACTION_DRAG_ENDED -> {
        // ACTION_DRAG_ENDED reaches every panel that saw ACTION_DRAG_STARTED. The first one
        // finalizes the drag, and the rest return here, so the UP is sent once.
        if (!activeDrag) {
          return true
        }

        // The drop result is only logged. The UP is sent whether or not the drop succeeded.
        val dropSuccessful = event.result
        BLog.d(
            TAG,
            "[DRAG] handleDragEvent: ACTION_DRAG_ENDED " +
                "result=$dropSuccessful" +
                ", dropX=${lastMoveState?.coordinates?.x}" +
                ", dropY=${lastMoveState?.coordinates?.y}" +
                ", currentDisplayId=${streamingLayer.display.displayId}" +
                ", dropTargetDisplayId=${lastMoveState?.displayId}" +
                "",
        )

        // Keep-alive is stopped before the UP is sent.
        stopKeepAlive()
        val targetState = lastMoveState
        // The UP goes to the panel of the last recorded location, which may differ from the panel
        // reporting the end.
        if (targetState != null) {
          BLog.d(TAG, "[DRAG] Sending UP event to displayId=${targetState.streamingLayer.display.displayId}")
          val upEvent = createUpMotionEvent(targetState)
          inputForwardingInteractor.handleMotionEvent(
              upEvent,
              targetState.streamingLayer,
              targetState.view,
              eventTimestamp,
              captureTimestamp,
          )
          upEvent.recycle()
        }

        // Finalizing clears drag mode, so later ACTION_DRAG_ENDED calls for the same drag skip the
        // UP.
        finalizeDragOperation()
      }
    }

    return true
  }
}
