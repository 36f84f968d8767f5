package com.lorletix.remotedesktop.inputforwarding

import android.app.Application
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import com.facebook.debug.log.BLog
import com.facebook.inject.BindAs
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsConnectionType
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.remoteinput.PCKeyboardEvent
import com.lorletix.rdss.model.remoteinput.PCMouseButton
import com.lorletix.rdss.model.remoteinput.PCMouseEvent
import com.lorletix.rdss.model.remoteinput.PCMouseEventType
import com.lorletix.rdss.model.remoteinput.PCVRInputState
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectedDevice
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.version.VersionUtils
import com.lorletix.remotedesktop.version.HorizonOsApiAvailability
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import vros.spatial.input.VirtualInputDeviceManager
import vros.spatial.input.VirtualKeyboardExt
import vros.spatial.input.VirtualMouseExt

@ScopedOn(Application::class)
@BindAs(IInputForwardingVirtualDevice::class)
class InputForwardingVirtualDevice
@Inject
constructor() : IInputForwardingVirtualDevice {
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val multiWindowManager: MultiWindowManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
  private val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)
  private val coroutineScope: CoroutineScope by
      ApplicationScope.get(UL.id._UL__ULSEP_kotlinx_coroutines_CoroutineScope_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  // Read once at construction, so a later gatekeeper change is not seen by this instance.
  private val remoteInputPCToVREnabledGK: Boolean = gateKeepers.remoteInputPCToVREnabled
  private val minXR2DSVersionForRemoteInputPCToVR: String =
      gateKeepers.minXR2DSVersionForRemoteInputPCToVR
  private val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

  // null means PC->VR forwarding is currently off. true or false is the state last sent to the
  // server.
  @Volatile private var currentKeyboardEnabled: Boolean? = null
  @Volatile private var currentMouseEnabled: Boolean? = null

  @Volatile private var hasFocus = false
  // Starting as true means that in OPTION_3_EYE_GAZE mouse events are not processed until a hover
  // exit has timed out.
  @Volatile private var isEyeGazeHovered = true
  private var eyeGazeHoverUpdateJob: Job? = null
  internal var isConnectedServerCompatible: Boolean = false

  private var virtualKeyboard: VirtualKeyboardExt? = null
  private var virtualMouse: VirtualMouseExt? = null
  private var hasLoggedKeyboardCreationError = false
  private var hasLoggedMouseCreationError = false
  private var lastAbsoluteX: Float = 0f
  private var lastAbsoluteY: Float = 0f
  private var lastConfirmedEventIndex: Long = 0L
  private var outOfSequenceEvents: Int = 0
  private var totalEvents: Int = 0
  @Volatile private var skipNextRelativeMouseEvent: Boolean = false
  private var spatialInputManager: Any? = null
  internal var option2EdgePushCount: Int = 0
  // A thrown exception is caught and null becomes the cached lazy value, so a missing class or
  // method is never looked up again and every ?.invoke on it becomes a no-op.
  private fun <T> lazySafe(initializer: () -> T): Lazy<T?> = lazy {
    try {
      initializer()
    } catch (e: Exception) {
      BLog.d(TAG, "Reflection method or class not found for Input Forwarding, check OS version", e)
      null
    }
  }

  private val virtualInputDeviceManager by lazySafe {
    BLog.d(TAG, "Creating virtual input device manager")
    AppContext.requireApplication().getSystemService(VirtualInputDeviceManager::class.java)
  }

  // Cache reflection methods for the Virtual Device APIs
  private val setMousePositionOnPanelMethod by lazySafe {
    Class.forName("vros.spatial.input.SpatialInputManager")
        .getMethod("setMousePositionOnPanel", Float::class.java, Float::class.java)
  }

  private val sendButtonEventMethod by lazySafe {
    Class.forName("vros.spatial.input.VirtualMouseExt")
        .getMethod(
            "sendButtonEvent", Int::class.java, Int::class.java, Long::class.java)
  }

  private val sendRelativeEventMethod by lazySafe {
    Class.forName("vros.spatial.input.VirtualMouseExt")
        .getMethod(
            "sendRelativeEvent",
            Float::class.java,
            Float::class.java,
            Long::class.java)
  }

  private val sendScrollEventMethod by lazySafe {
    Class.forName("vros.spatial.input.VirtualMouseExt")
        .getMethod(
            "sendScrollEvent", Float::class.java, Float::class.java, Long::class.java)
  }

  private val sendKeyEventMethod by lazySafe {
    Class.forName("vros.spatial.input.VirtualKeyboardExt")
        .getMethod(
            "sendKeyEvent", Int::class.java, Int::class.java, Long::class.java)
  }

  init {
    coroutineScope.launch(dispatchers.io) {
      connectionInteractor.connectedDevice.collect { connectedDevice ->
        val wasCompatible = isConnectedServerCompatible
        val isCompatibleWithPCVRII = computeIsConnectedServerIsCompatible(connectedDevice)
        if (isCompatibleWithPCVRII != wasCompatible) {
          if (isCompatibleWithPCVRII) {
            // Reset sequence tracking when connection becomes compatible to avoid
            // comparing new session's indices (0,1,2...) against the old session's
            // last confirmed index, which would cause all events to be dropped as
            // "out of sequence".
            lastConfirmedEventIndex = 0L
          }
        }
        // Forcing the update re-sends the state even when the cached keyboard and mouse flags
        // already match, since the new server has not received them yet.
        val justBecameCompatible = isCompatibleWithPCVRII && !wasCompatible
        if (justBecameCompatible) {
          option2EdgePushCount = 0
        }
        // isPCVREnabled reads this field, so it has to be assigned before recomputeSetPCVRInput
        // runs.
        isConnectedServerCompatible = isCompatibleWithPCVRII
        BLog.d(
            TAG,
            "Connected device changed, is compatible with PC->VR input forwarding: " +
                isConnectedServerCompatible)
        recomputeSetPCVRInput(forceUpdate = justBecameCompatible)
      }
    }
  }

  // Get or create a SpatialInputManager instance from our window context
  private fun getOrCreateSpatialInputManager(): Any? {
    if (spatialInputManager != null) {
      return spatialInputManager
    }

    try {
      // Get the SpatialInputManager from the window context
      val windowContexts = multiWindowManager.windows.value
      if (windowContexts.isEmpty()) {
        BLog.w(TAG, "No window context available for SpatialInputManager")
        return null
      }

      // Only the first window is used, and the result is cached until mouse processing is turned
      // off.
      val windowContext = windowContexts.first()
      val getSystemServiceMethod =
          windowContext.javaClass.getMethod("getSystemService", String::class.java)
      // The service is looked up by name through the window context's getSystemService, found by
      // reflection.
      spatialInputManager = getSystemServiceMethod.invoke(windowContext, "spatialinput_manager")

      if (spatialInputManager == null) {
        BLog.w(TAG, "SpatialInputManager not available from window context")
        return null
      }

      BLog.d(TAG, "Got SpatialInputManager from window context for PC2VR mouse positioning")
      return spatialInputManager
    } catch (e: Exception) {
      BLog.d(TAG, "Failed to get SpatialInputManager from window context", e)
      return null
    }
  }

  // Synchronized so concurrent callers cannot create two mice. A failure leaves the field null, so
  // creation is retried on every call but logged only once.
  @Synchronized
  private fun getOrCreateVirtualMouse(): VirtualMouseExt? {
    if (virtualMouse == null) {
      try {
        BLog.d(TAG, "Creating virtual mouse")
        // Use reflection because the API may not exist on older OS versions
        val createVirtualMouse =
            Class.forName("vros.spatial.input.VirtualInputDeviceManager")
                .getMethod("createVirtualMouse")
        val manager = virtualInputDeviceManager
        virtualMouse =
            if (manager != null) createVirtualMouse.invoke(manager) as? VirtualMouseExt else null
      } catch (e: Exception) {
        if (!hasLoggedMouseCreationError) {
          BLog.d(TAG, "Failed to create virtual mouse", e)
          hasLoggedMouseCreationError = true
        }
      }
    }
    return virtualMouse
  }

  // Same locking and retry rule as getOrCreateVirtualMouse.
  @Synchronized
  private fun getOrCreateVirtualKeyboard(): VirtualKeyboardExt? {
    if (virtualKeyboard == null) {
      try {
        BLog.w(
            TAG,
            "Creating virtual keyboard. Note that any Activity which is does not specify " +
                "this in android:configChanges will get restarted.")
        // Use reflection because the API may not exist on older OS versions
        val createVirtualKeyboard =
            Class.forName("vros.spatial.input.VirtualInputDeviceManager")
                .getMethod("createVirtualKeyboard")
        val manager = virtualInputDeviceManager
        virtualKeyboard =
            if (manager != null) createVirtualKeyboard.invoke(manager) as? VirtualKeyboardExt
            else null
      } catch (e: Exception) {
        if (!hasLoggedKeyboardCreationError) {
          BLog.d(TAG, "Failed to create virtual keyboard", e)
          hasLoggedKeyboardCreationError = true
        }
      }
    }

    return virtualKeyboard
  }

  // When PC->VR input is disabled, the cached keyboard/mouse state is cleared; otherwise the
  // server is updated whenever the state changes or an update is forced.
  @Synchronized
  internal fun recomputeSetPCVRInput(forceUpdate: Boolean = false) {
    val isExpectedToProcessKeyboardEvents = shouldProcessKeyboardEvents()
    val isExpectedToProcessMouseEvents = shouldProcessMouseEvents()
    // Clearing to null makes the next enabled computation always differ from the cache, so the
    // state is sent to the server again and the mouse counters below are reset.
    if (isExpectedToProcessKeyboardEvents == null || isExpectedToProcessMouseEvents == null) {
      currentKeyboardEnabled = null
      currentMouseEnabled = null
      return
    }
    if (!forceUpdate &&
        currentKeyboardEnabled == isExpectedToProcessKeyboardEvents &&
        currentMouseEnabled == isExpectedToProcessMouseEvents) {
      return
    }

    rdssAPI.streamingService.setPCVRInput(
        PCVRInputState(
            isExpectedToProcessKeyboardEvents,
            isExpectedToProcessMouseEvents,
            getPCVROption().name))

    // && binds tighter than ||, so forceUpdate alone triggers the reset; otherwise it happens only
    // when mouse processing turns on from false or null.
    if (forceUpdate || isExpectedToProcessMouseEvents && currentMouseEnabled != true) {
      BLog.d(TAG, "Mouse is enabled, resetting state")
      lastAbsoluteX = 0f
      lastAbsoluteY = 0f
      lastConfirmedEventIndex = 0L
      totalEvents = 0
      outOfSequenceEvents = 0
    }

    currentKeyboardEnabled = isExpectedToProcessKeyboardEvents
    currentMouseEnabled = isExpectedToProcessMouseEvents

    // Dropping spatialInputManager too means it is fetched again from whichever window comes first
    // the next time it is needed.
    if (!isExpectedToProcessMouseEvents) {
      try {
        virtualMouse?.close()
      } catch (e: Exception) {
        BLog.w(TAG, "Failed to close virtual mouse", e)
      }
      virtualMouse = null
      spatialInputManager = null
    }
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    // Outside OPTION_1, focus decides keyboard processing, and in the modes other than OPTION_2
    // and OPTION_3_EYE_GAZE it also decides mouse processing.
    this.hasFocus = hasFocus
    recomputeSetPCVRInput(forceUpdate = false)
  }

  override fun onMenuStateChanged(isMenuOpen: Boolean) {
    // If menu opens, set edge push count to threshold to forward PC mouse to VR
    if (getPCVROption() == PCVROption.OPTION_2 && isMenuOpen) {
      BLog.d(TAG, "Menu opened in OPTION_2 mode, setting edge push count to threshold to forward PC mouse to VR")
      // Reaching the threshold makes shouldProcessMouseEvents return true in OPTION_2.
      option2EdgePushCount = EDGE_PUSH_REQUIRED_FOR_VR_TO_FORWARD_TO_PC
      recomputeSetPCVRInput(forceUpdate = false)
    }
  }

  override fun sendMouseEvent(pcMouseEvent: PCMouseEvent) {
    // Returns before any other check, so edge pushes are also ignored when the API is unavailable.
    if (!HorizonOsApiAvailability.isVirtualDeviceMouseEventAvailable()) return
    val shouldProcess = shouldProcessMouseEvents()
    // EDGE_PUSH must always pass through: when the VR mouse is on the PC side,
    // shouldProcessMouseEvents() returns false, but we still need to process
    // the edge push to explicitly bring the VR mouse back to the VR side.
    if (shouldProcess != true && pcMouseEvent.type != PCMouseEventType.EDGE_PUSH) {
      // Some special handling when we're expected to not process mouse events.
      if (getPCVROption() == PCVROption.OPTION_3_EYE_GAZE && !hasFocus) {
        // In eye gaze mode, if we're trying to interact with a window of a VRR, send focus to RDPA
        when (pcMouseEvent.type) {
          PCMouseEventType.BUTTON_DOWN -> multiWindowManager.requestFocusToRDPA_DO_NOT_USE()
          else -> {}
        }
      }
      return
    }

    when (pcMouseEvent.type) {
      PCMouseEventType.BUTTON_DOWN,
      PCMouseEventType.BUTTON_UP -> sendButtonEvent(pcMouseEvent)
      PCMouseEventType.MOUSE_MOVE_REL -> sendRelativeMouseMove(pcMouseEvent)
      PCMouseEventType.MOUSE_MOVE_ABS -> sendAbsoluteMouseMove(pcMouseEvent)
      PCMouseEventType.SCROLL -> sendScroll(pcMouseEvent)
      PCMouseEventType.EDGE_PUSH -> handleEdgePush(pcMouseEvent)
    }
  }

  private fun sendButtonEvent(event: PCMouseEvent) {
    // VirtualMouseExt doesn't support BUTTON_3 (back) or BUTTON_4 (forward)
    if (event.button == PCMouseButton.BUTTON_3 || event.button == PCMouseButton.BUTTON_4) {
      sendBackForwardButtonAsKeyEvent(event)
      return
    }

    // Codes passed to VirtualMouseExt.sendButtonEvent:
    //   left = 1, right = 2, middle = 4
    //   pressed = 11, released = 12
    val buttonCode: Int? =
        when (event.button) {
          PCMouseButton.LEFT -> 1
          PCMouseButton.RIGHT -> 2
          PCMouseButton.MIDDLE -> 4
          else -> null
        }
    val action: Int? =
        when (event.type) {
          PCMouseEventType.BUTTON_DOWN -> 11
          PCMouseEventType.BUTTON_UP -> 12
          else -> null
        }

    if (buttonCode == null || action == null) {
      BLog.w(TAG, "sendButtonEvent: invalid button or action")
      return
    }

    // Use reflection because the API may not exist on older OS versions
    when (event.type) {
      PCMouseEventType.BUTTON_DOWN,
      PCMouseEventType.BUTTON_UP ->
          sendButtonEventMethod?.invoke(
              getOrCreateVirtualMouse() ?: return, buttonCode, action, event.timestamp)
      else -> {}
    }
  }

  private fun sendBackForwardButtonAsKeyEvent(event: PCMouseEvent) {
    // Map back/forward buttons to keyboard key events since VirtualMouseExt
    // doesn't support BUTTON_3 (back) or BUTTON_4 (forward)
    val androidKeyCode: Int =
        when (event.button) {
          PCMouseButton.BUTTON_3 -> 4 // KEYCODE_BACK
          PCMouseButton.BUTTON_4 -> 125 // KEYCODE_FORWARD
          else -> return // Not a back/forward button
        }

    val action: Int =
        when (event.type) {
          PCMouseEventType.BUTTON_DOWN -> 0 // KeyEvent.ACTION_DOWN
          PCMouseEventType.BUTTON_UP -> 1 // KeyEvent.ACTION_UP
          else -> return // Not a button down/up event
        }

    // Goes through the virtual keyboard, creating it if needed, although only mouse processing was
    // checked by the caller.
    sendKeyEventMethod?.invoke(getOrCreateVirtualKeyboard() ?: return, androidKeyCode, action, event.timestamp)
  }

  private fun sendAbsoluteMouseMove(event: PCMouseEvent) {
    // If this absolute position is within bounds, treat it as a relative event
    val (relX, relY) = calculateRelativeMove(event)
    // The check runs after calculateRelativeMove, so the skipped event still updates the last
    // position and index, and the next delta is measured from it rather than from the older
    // position.
    if (skipNextRelativeMouseEvent) {
      // If we just set mouse position on panel, skip sending a relative mouse event that would
      // override the position we just set.
      skipNextRelativeMouseEvent = false
      BLog.d(
          TAG,
          "Skipping 1st relative mouse event to send absolute position")
      return
    }
    if (relX != null && relY != null) {
      sendRelativeEventMethod?.invoke(getOrCreateVirtualMouse() ?: return, relX, relY, event.timestamp)
    }
  }

  private fun calculateRelativeMove(event: PCMouseEvent): Pair<Float?, Float?> {
    totalEvents++
    // We assume servers send the events in rough sequence to the client. However an adverse
    // network environment may cause some events to not be received in sequential order.
    // In order to prevent events in the wrong sequence causing unwanted mouse behavior,
    // we keep a counter that is not updated if the current received index is behind the
    // previous index.
    if (event.index >= lastConfirmedEventIndex) {
      val relX = event.x - lastAbsoluteX
      val relY = event.y - lastAbsoluteY
      lastAbsoluteX = event.x
      lastAbsoluteY = event.y
      lastConfirmedEventIndex = event.index
      // Only positive jumps above 50 on either axis are dropped; a negative jump of any size
      // passes. The last position is already updated, so after last (10,10) and event (80,12) the
      // delta 70 is dropped, and a following event at (81,12) yields a delta of 1.
      if (relX > 50f || relY > 50f) {
        // If the delta is too big, ignore it
        return Pair(null, null)
      }
      BLog.d(
          TAG, "sendAbsoluteMouseMove: ${event} relX: ${relX}, relY: ${relY}")
      return Pair(relX, relY)
    } else {
      outOfSequenceEvents++
      BLog.d(
          TAG,
          "Out of sequence mouse event received, " +
              "${lastConfirmedEventIndex - event.index} events late, " +
              "percent out of sequence: ${outOfSequenceEvents.toFloat() / totalEvents}")
    }
    return Pair(null, null)
  }

  private fun setMousePositionOnPanelFromPercentileOfMonitorSize(x: Float, y: Float) {
    // Take from range 0-100 to 0-1 and forward to SpatialInputManager
    val method = setMousePositionOnPanelMethod ?: return
    val spatialInputManager = getOrCreateSpatialInputManager() ?: return
    // Input is a percentage of the monitor size, so (50, 25) becomes (0.5, 0.25).
    val normalizedX = x / 100f
    val normalizedY = y / 100f
    try {
      method.invoke(spatialInputManager, normalizedX, normalizedY)
      BLog.d(TAG, "setMousePositionOnPanel: ($normalizedX, $normalizedY)")
      // The flag is set only after the call succeeds, so a failed reposition never swallows a
      // later absolute move.
      skipNextRelativeMouseEvent = true
      BLog.d(TAG, "Set skipNextRelativeMouseEvent=true to prevent race condition")
    } catch (e: Exception) {
      BLog.w(TAG, "Failed to call setMousePositionOnPanel", e)
    }
  }

  private fun sendRelativeMouseMove(event: PCMouseEvent) {
    // Use reflection because the API may not exist on older OS versions
    sendRelativeEventMethod?.invoke(getOrCreateVirtualMouse() ?: return, event.x, event.y, event.timestamp)
  }

  private fun sendScroll(event: PCMouseEvent) {
    // Clamp the scroll values to the range [-1, 1]
    val scrollX = event.hScroll.coerceIn(-1f, 1f)
    val scrollY = event.vScroll.coerceIn(-1f, 1f)
    // Use reflection because the API may not exist on older OS versions
    sendScrollEventMethod?.invoke(getOrCreateVirtualMouse() ?: return, scrollX, scrollY, event.timestamp)
  }

  private fun handleEdgePush(event: PCMouseEvent) {
    // Edge push is only handled in OPTION_2 mode
    if (getPCVROption() == PCVROption.OPTION_2) {
      option2EdgePushCount++
      BLog.d(TAG, "EDGE_PUSH received at (${event.x}, ${event.y}) displayId=${event.displayId} (#$option2EdgePushCount)")
      // The count keeps growing past the threshold, so every further edge push also repositions
      // the mouse on the panel.
      if (option2EdgePushCount >= EDGE_PUSH_REQUIRED_FOR_VR_TO_FORWARD_TO_PC) {
          setMousePositionOnPanelFromPercentileOfMonitorSize(event.x, event.y)
      }
      recomputeSetPCVRInput(forceUpdate = false)
    }
  }

  override fun sendKeyboardEvent(pcKeyboardEvent: PCKeyboardEvent) {
    // A null result, meaning forwarding is disabled, drops the event as well.
    if (shouldProcessKeyboardEvents() != true) return
    // Use reflection because the API may not exist on older OS versions
    sendKeyEventMethod?.invoke(
        getOrCreateVirtualKeyboard() ?: return,
        pcKeyboardEvent.keycode,
        pcKeyboardEvent.action,
        pcKeyboardEvent.timestamp)
  }

  internal fun computeIsConnectedServerIsCompatible(connectedDevice: ConnectedDevice?): Boolean {
    if (connectedDevice == null) {
      return false
    }
    if (!connectedDevice.hasEstablishedConnection) {
      return false
    }
    // MRLink servers are never treated as compatible, whatever their version.
    if (connectedDevice.server.serverType == MrdsServiceType.MRLink) {
      return false
    }
    BLog.d(
        TAG,
        "[isConnectedServerCompatible] server version: ${connectedDevice.server.libraryVersion} " +
            "min: $minXR2DSVersionForRemoteInputPCToVR gk: $remoteInputPCToVREnabledGK")
    // Disco connections skip the version check. The gatekeeper flag is only logged here; it is
    // enforced in isPCVREnabled.
    return connectedDevice.server.connectionType == MrdsConnectionType.Disco ||
        VersionUtils.isCompatibleVersion(
            connectedDevice.server.libraryVersion, minXR2DSVersionForRemoteInputPCToVR)
  }

  private fun isPCVREnabled(): Boolean {
    if (getPCVROption() == PCVROption.DISABLED) {
      return false
    }
    return remoteInputPCToVREnabledGK && isConnectedServerCompatible
  }

  private fun shouldProcessKeyboardEvents(): Boolean? {
    if (!isPCVREnabled()) {
      return null
    }
    if (getPCVROption() == PCVROption.OPTION_1) {
      return true
    }
    if (getPCVROption() == PCVROption.OPTION_3_EYE_GAZE) {
      // In eye gaze mode, keep track of focus state completely separately from
      // eye gaze hover states, which don't control whether we're processing keyboard events.
      return !hasFocus
    }
    // In other modes, treat "focus/eye gaze hover" as the same thing.
    return !hasFocus
  }

  private fun shouldProcessMouseEvents(): Boolean? {
    if (!isPCVREnabled()) {
      return null
    }
    if (getPCVROption() == PCVROption.OPTION_1) {
      return true
    }
    if (getPCVROption() == PCVROption.OPTION_2) {
      // Unlike the keyboard, which follows focus in OPTION_2, the mouse follows the edge push
      // count.
      return option2EdgePushCount >= EDGE_PUSH_REQUIRED_FOR_VR_TO_FORWARD_TO_PC
    }
    if (getPCVROption() == PCVROption.OPTION_3_EYE_GAZE) {
      return !isEyeGazeHovered
    }
    return !hasFocus
  }

  override fun filterVRPCSdkCursorEvent(sdkCursorEvent: SdkCursorEvent): SdkCursorEvent {
    if (!isPCVREnabled()) {
      return sdkCursorEvent
    }
    if (getPCVROption() == PCVROption.OPTION_1) {
      return sdkCursorEvent
    }
    if (getPCVROption() == PCVROption.OPTION_2) {
      val action = sdkCursorEvent.motionEvent.action
      if (sdkCursorEvent.motionEvent.isFromVirtualDevice()) {
        // Down, hover move and hover enter from the virtual device are not absorbed and hand
        // control back; all other virtual device actions are absorbed.
        if (action == MotionEvent.ACTION_DOWN ||
            action == MotionEvent.ACTION_HOVER_MOVE ||
            action == MotionEvent.ACTION_HOVER_ENTER) {
          // Auto-regain PC control: reset edge push count so that if the VR mouse
          // leaves the window, it will be immediately forwarded to the PC without
          // needing to re-trigger the edge push action.
          BLog.d(TAG, "Auto-regain PC control: resetting edge push count")
          option2EdgePushCount = 0
          recomputeSetPCVRInput(forceUpdate = false)
        } else {
          sdkCursorEvent.absorbThisEvent()
        }
      }
      return sdkCursorEvent
    }
    if (getPCVROption() == PCVROption.OPTION_3_EYE_GAZE) {
      // Only events detected as eye gaze through MotionEvent's data, or coming from
      // the virtual device, are handled here.
      val isEyeGaze = sdkCursorEvent.motionEvent.isEyeGaze()
      val isFromVirtualDevice = sdkCursorEvent.motionEvent.isFromVirtualDevice()
      if (isEyeGaze || isFromVirtualDevice) {
        // Any eye gaze or virtual device event cancels a pending timeout, so hover is cleared only
        // when an exit is not followed by another such event within EYE_GAZE_HOVER_TIMEOUT_MS.
        eyeGazeHoverUpdateJob?.cancel()
        eyeGazeHoverUpdateJob = null

        if (sdkCursorEvent.motionEvent.action == MotionEvent.ACTION_HOVER_EXIT) {
          // When we're not hovering, wait a bit before we assume this is not eye gaze.
          // This is to workaround the fact that hover events may not constantly fire
          // while hovering.
          eyeGazeHoverUpdateJob =
              coroutineScope.launch(dispatchers.io) {
                delay(EYE_GAZE_HOVER_TIMEOUT_MS)
                isEyeGazeHovered = false
                recomputeSetPCVRInput(forceUpdate = false)
              }
        } else {
          isEyeGazeHovered = true
          recomputeSetPCVRInput(forceUpdate = false)
        }

        sdkCursorEvent.absorbThisEvent()
        return sdkCursorEvent
      }
    }
    if (sdkCursorEvent.motionEvent.isFromVirtualDevice()) {
      // If the event comes from our virtual mouse, absorb it, unless it is a down/up event
      // while the window has no focus; such an event is turned into a hover move instead.
      if (getPCVROption() == PCVROption.OPTION_2 &&
          sdkCursorEvent.motionEvent.action == MotionEvent.ACTION_DOWN) {
        // Auto-regain PC keyboard control if user clicks in VR app and keyboard
        // control isn't already VR (due to having interacted with PC).
        option2EdgePushCount = 0
        recomputeSetPCVRInput(forceUpdate = false)
      }

      if (!(!hasFocus &&
          (sdkCursorEvent.motionEvent.action == MotionEvent.ACTION_DOWN ||
              sdkCursorEvent.motionEvent.action == MotionEvent.ACTION_UP))) {
        sdkCursorEvent.absorbThisEvent()
      } else {
        // The press or release is delivered as a hover move, so the cursor position still reaches
        // the window but no click does.
        sdkCursorEvent.motionEvent =
            sdkCursorEvent.motionEvent.clone(action = MotionEvent.ACTION_HOVER_MOVE)
      }
    }

    return sdkCursorEvent
  }

  override fun shouldSupressVRPCKeyEvent(keyEvent: KeyEvent): Boolean {
    if (!isPCVREnabled()) {
      return false
    }
    if (getPCVROption() == PCVROption.OPTION_1) {
      return false
    }

    // getDevice returns null for an unknown id, which makes both ids null.
    val inputDevice = InputDevice.getDevice(keyEvent.deviceId)
    val productId = inputDevice?.productId
    val vendorId = inputDevice?.vendorId
    // If this is our virtual keyboard, ignore the event.
    return productId != null &&
        productId == 368 &&
        vendorId != null &&
        vendorId == 10291
  }

  private fun getPCVROption(): PCVROption {
    val advancedSetting = userSettingsStorage.pcVRRIOption()
    // With no stored setting the default is OPTION_3. A stored name that matches no PCVROption
    // constant makes valueOf throw IllegalArgumentException.
    return advancedSetting?.let { PCVROption.valueOf(it) } ?: PCVROption.OPTION_3
  }

  companion object {
    private const val TAG = "InputForwardingVirtualDevice"
    private const val EYE_GAZE_HOVER_TIMEOUT_MS = 500L
    private const val EDGE_PUSH_REQUIRED_FOR_VR_TO_FORWARD_TO_PC = 20
  }
}
