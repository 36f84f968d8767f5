/*
 * Decides whether PC keyboard and mouse events from the connected computer drive virtual input
 * devices in the headset, and tells the streaming service which of the two is active. A collector
 * started at construction watches the connected device and switches the feature on or off as
 * server compatibility changes. Focus, menu, edge-push and click events then feed
 * recomputeSetPCVRInput, which pushes keyboard and mouse enablement to
 * InputForwardingDeviceManager and cursor visibility to the streaming service. Mouse enablement
 * follows option2EdgePushReceived and keyboard enablement follows lastClickWasInVr.
 */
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
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectedDevice
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEventType
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadEvent
import com.lorletix.remotedesktop.inputforwarding.models.WindowState
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.version.VersionUtils
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@ScopedOn(Application::class)
@BindAs(IInputForwardingVirtualDevice::class)
class InputForwardingController @Inject constructor() : IInputForwardingVirtualDevice {

  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)

  private val multiWindowManager: MultiWindowManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)

  /**
   * Owns the virtual keyboard, mouse and trackpad; it is built eagerly during construction.
   */
  internal val virtualDevice: InputForwardingDeviceManager =
      InputForwardingDeviceManager(AppContext.requireApplication())

  /**
   * Runs during construction, before later properties are initialized; it only stores callbacks,
   * which read rdssAPI and the clock when they are invoked.
   */
  init {
    virtualDevice.onVirtualMouseStateChanged = {
      virtualMouseStateChangedAtMs = System.currentTimeMillis()
    }
    // setPCVRInput on the device manager reaches the streaming service only through this callback.
    virtualDevice.onSetPCVRInput = { enabled -> rdssAPI.streamingService.setPCVRInput(enabled) }
  }

  private val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)

  private val coroutineScope: CoroutineScope by
      ApplicationScope.get(UL.id._UL__ULSEP_kotlinx_coroutines_CoroutineScope_ULSEP_BINDING_ID)
  /**
   * Lazy, so the buffer is created on its first submit or reset; every event it releases goes to
   * the virtual keyboard.
   */
  internal val keyboardEventReorderBuffer: KeyboardEventReorderBuffer by lazy {
    KeyboardEventReorderBuffer(
        coroutineScope = coroutineScope, dispatcher = dispatchers.io, onProcessEvent = { virtualDevice.sendKeyboardEvent(it) })
  }

  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  /**
   * Gatekeeper values are read once at construction, and this instance does not see later changes.
   */
  private val remoteInputPCToVREnabledGK: Boolean = gateKeepers.remoteInputPCToVREnabled
  private val remoteInputPCToVRDirectEnabled: Boolean =
      gateKeepers.remoteInputPCToVRDirectEnabled
  private val minXR2DSVersionForRemoteInputPCToVR: String =
      gateKeepers.minXR2DSVersionForRemoteInputPCToVR

  @Volatile private var hasFocus: Boolean = false
  @Volatile private var isInMenus: Boolean = false
  /**
   * null means PC-to-VR input is disabled; non-null values are the last state sent by
   * recomputeSetPCVRInput, compared to detect changes.
   */
  @Volatile private var currentKeyboardEnabled: Boolean? = null
  @Volatile private var currentMouseEnabled: Boolean? = null
  @Volatile internal var isConnectedServerCompatible = false
  /**
   * Set by an edge push or by opening a menu, and cleared by a virtual-mouse hover or a new
   * compatible connection; while it is true and the feature is enabled, mouse events go to the
   * virtual mouse.
   */
  @Volatile internal var option2EdgePushReceived = false
  /**
   * Stays zero until the virtual mouse first reports a change; it is the debounce reference in
   * filterVRPCSdkCursorEvent.
   */
  @Volatile private var virtualMouseStateChangedAtMs: Long = 0L

  /**
   * True after a mouse button press was forwarded into VR; keyboard forwarding is enabled only
   * while it holds.
   */
  internal val lastClickWasInVr = AtomicBoolean(false)

  /**
   * Weak values let a manager be collected; a cleared reference is treated as a miss.
   */
  internal val spatialInputManagersByDisplayId = mutableMapOf<Long, WeakReference<Any>>()

  /**
   * Lookup order is the live cache entry, then the window for that display, then the first open
   * window; any exception yields null and the caller skips positioning.
   */
  private fun getSpatialInputManagerForDisplayId(displayId: Long): Any? {
    spatialInputManagersByDisplayId[displayId]?.get()?.let {
      return it
    }
    // Drops a cleared entry, or does nothing when absent, before the fresh lookup.
    spatialInputManagersByDisplayId.remove(displayId)
    try {
      val windowContext =
          multiWindowManager.getWindowByDisplayId(displayId)
      if (windowContext == null) {
        BLog.w(TAG, "No window found for displayId=$displayId, falling back to first window")
        val windows = multiWindowManager.windows.value
        if (windows.isEmpty()) {
          BLog.w(TAG, "No window context available for SpatialInputManager")
          return null
        }
        // The fallback window is not cached, since it does not belong to the requested display.
        return getSpatialInputManagerFromWindow(windows.first(), null)
      }

      return getSpatialInputManagerFromWindow(windowContext, displayId)
    } catch (e: Exception) {
      BLog.d(TAG, "Failed to get SpatialInputManager for displayId=$displayId", e)
      return null
    }
  }

  private fun getSpatialInputManagerFromWindow(window: Any, cacheDisplayId: Long?): Any? {
    return try {
      val windowClass = window.javaClass
      // getSystemService is called reflectively with a service name, so a window object of any
      // class works as long as it exposes that method.
      val getSystemServiceMethod = windowClass.getMethod("getSystemService", String::class.java)
      val spatialInputManager = getSystemServiceMethod.invoke(window, "spatialinput_manager")
      if (spatialInputManager == null) {
        BLog.w(TAG, "SpatialInputManager not available from window context for displayId=$cacheDisplayId")
        return null
      }
      BLog.d(TAG, "Got SpatialInputManager from window context for displayId=$cacheDisplayId")
      // Only results for the requested display are cached; the fallback path passes null.
      if (cacheDisplayId != null) {
        spatialInputManagersByDisplayId[cacheDisplayId] =
            java.lang.ref.WeakReference(spatialInputManager)
      }
      spatialInputManager
    } catch (e: Exception) {
      BLog.d(TAG, "Failed to get SpatialInputManager from window for displayId=$cacheDisplayId", e)
      null
    }
  }

  init {
    // Collects on the io dispatcher for the life of the scope. Example: the server goes from
    // incompatible to compatible, so shouldTurnIFOn is true. Mouse state and the keyboard buffer
    // are reset, the edge-push and click flags are cleared, and the recompute is forced so the
    // state is sent even if it equals the cache. On the opposite transition the virtual mouse is
    // closed and the caches are cleared.
    coroutineScope.launch(dispatchers.io) {
      connectionInteractor.connectedDevice.collect { connectedDevice ->
        val wasConnectedServerCompatible = isConnectedServerCompatible
        val isCompatible = computeIsConnectedServerIsCompatible(connectedDevice)
        if (isCompatible != wasConnectedServerCompatible &&
            isCompatible) {
          virtualDevice.resetMouseState()
          keyboardEventReorderBuffer.reset()
        }
        val shouldTurnIFOn = isCompatible && !wasConnectedServerCompatible
        val shouldTurnIFOff = !isCompatible && wasConnectedServerCompatible
        if (shouldTurnIFOn) {
          option2EdgePushReceived = false
          lastClickWasInVr.set(false)
        }
        if (shouldTurnIFOff) {
          virtualDevice.closeVirtualMouse()
          spatialInputManagersByDisplayId.clear()
          keyboardEventReorderBuffer.reset()
          lastClickWasInVr.set(false)
        }
        // Stored before the recompute, because isPCVREnabled reads this field.
        isConnectedServerCompatible = isCompatible
        BLog.d(
            TAG,
            "Connected device changed, is compatible with PC->VR input forwarding: " +
                "$isConnectedServerCompatible")
        recomputeSetPCVRInput(forceUpdate = shouldTurnIFOn)
      }
    }
  }

  /**
   * Synchronized because the connection collector, input events and focus or menu callbacks call
   * it from different threads. The cached pair avoids re-sending unchanged state. Example:
   * kb=true, mouse=false, cache null: setPCVRInput(true, false) is sent, no mouse reset happens,
   * the cache is updated, the system cursor is shown and the virtual mouse is closed.
   */
  @Synchronized
  internal fun recomputeSetPCVRInput(forceUpdate: Boolean = false) {
    val kb = shouldProcessKeyboardEvents()
    val mouse = shouldProcessMouseEvents()
    if (kb == null || mouse == null) {
      // Disabling restores the system cursor only if it had been hidden for the virtual mouse.
      if (currentMouseEnabled == true) {
        rdssAPI.streamingService.setCursorVisibility(true)
      }
      currentKeyboardEnabled = null
      currentMouseEnabled = null
    } else {
      if (forceUpdate || currentKeyboardEnabled != kb || currentMouseEnabled != mouse) {
        virtualDevice.setPCVRInput(kb, mouse)
        // The mouse state is reset when forced or whenever the mouse turns on, so the virtual
        // mouse starts fresh.
        if (forceUpdate || (mouse && currentMouseEnabled != true)) {
          BLog.d(TAG, "Mouse is enabled, resetting state")
          virtualDevice.resetMouseState()
        }
        currentKeyboardEnabled = kb
        currentMouseEnabled = mouse
        // The system cursor is hidden exactly while the virtual mouse owns the pointer.
        rdssAPI.streamingService.setCursorVisibility(!mouse)
        if (!mouse) {
          virtualDevice.closeVirtualMouse()
          spatialInputManagersByDisplayId.clear()
        }
      }
    }
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    this.hasFocus = hasFocus
    // With the direct path enabled, window state goes to the streaming service, and isPCVREnabled
    // is always false, so the recompute only clears the cache.
    if (remoteInputPCToVRDirectEnabled) {
      BLog.d(TAG, "[IF] RDPA: onWindowFocusChanged hasFocus=$hasFocus, forwarding to RDSS")
      rdssAPI.streamingService.notifyWindowState(
          WindowState(hasFocus = hasFocus, isInMenus = isInMenus))
    }
    recomputeSetPCVRInput()
  }

  override fun onMenuStateChanged(isInMenus: Boolean) {
    this.isInMenus = isInMenus
    if (remoteInputPCToVRDirectEnabled) {
      BLog.d(TAG, "[IF] RDPA: onMenuStateChanged isInMenus=$isInMenus, forwarding to RDSS")
      rdssAPI.streamingService.notifyWindowState(
          WindowState(hasFocus = hasFocus, isInMenus = isInMenus))
    }
    // Closing a menu does not clear the flag; mouse control stays in VR until the virtual mouse
    // hovers.
    if (isInMenus) {
      BLog.d(TAG, "Menu opened, enabling VR control for PC mouse")
      option2EdgePushReceived = true
      recomputeSetPCVRInput()
    }
  }

  /**
   * Handles three cases: mouse routed to VR, an edge push while not routed, and any other event
   * while not routed. Button presses move keyboard focus: a press forwarded into VR sets
   * lastClickWasInVr and a press not forwarded clears it. compareAndSet lets only the first press
   * of each flip trigger a recompute. Non-button events in the last case go nowhere.
   */
  override fun sendMouseEvent(pcMouseEvent: PCMouseEvent) {
    val processMouse = shouldProcessMouseEvents()
    val isButtonDown = pcMouseEvent.type == PCMouseEventType.BUTTON_DOWN
    when {
      processMouse == true -> {
        when (pcMouseEvent.type) {
          PCMouseEventType.EDGE_PUSH -> {
            handleEdgePush(pcMouseEvent)
          }
          else -> {
            if (isButtonDown && lastClickWasInVr.compareAndSet(false, true)) {
              recomputeSetPCVRInput()
            }
            virtualDevice.sendMouseEvent(pcMouseEvent)
          }
        }
      }
      pcMouseEvent.type == PCMouseEventType.EDGE_PUSH -> {
        handleEdgePush(pcMouseEvent)
      }
      else -> {
        if (isButtonDown && lastClickWasInVr.compareAndSet(true, false)) {
          recomputeSetPCVRInput()
        }
      }
    }
  }

  // Looked up by reflection; the SpatialInputManager class is only present on the device.
  private val setMousePositionOnPanelMethod: Method? by
      lazySafe {
        val spatialInputManagerClass = Class.forName("vros.spatial.input.SpatialInputManager")
        spatialInputManagerClass.getMethod(
            "setMousePositionOnPanel",
            Float::class.javaPrimitiveType,
            Float::class.javaPrimitiveType)
      }

  private fun setMousePositionOnPanelFromPercentileOfMonitorSize(
      absX: Float,
      absY: Float,
      targetDisplayId: Long
  ) {
    // Positioning is skipped when either the reflected method or the manager for the display
    // cannot be obtained.
    val method = setMousePositionOnPanelMethod ?: return
    val spatialInputManager = getSpatialInputManagerForDisplayId(targetDisplayId) ?: return

    // Edge-push coordinates are percentages of the monitor size; x=25, y=100 becomes (0.25, 1.0).
    val percentX = absX / 100.0f
    val percentY = absY / 100.0f
    try {
      method.invoke(spatialInputManager, percentX, percentY)
      BLog.d(TAG, "setMousePositionOnPanel: ($percentX, $percentY) for displayId=$targetDisplayId")
      // After the absolute placement the next relative move is skipped, so a move already in
      // flight does not shift the cursor off the placed point.
      virtualDevice.skipNextRelativeEvent()
      BLog.d(TAG, "Set skipNextRelativeMouseEvent=true to prevent race condition")
    } catch (e: Exception) {
      BLog.w(TAG, "Failed to call setMousePositionOnPanel for displayId=$targetDisplayId", e)
    }
  }

  private fun handleEdgePush(pcMouseEvent: PCMouseEvent) {
    BLog.d(
        TAG,
        "EDGE_PUSH received at (${pcMouseEvent.x}, ${pcMouseEvent.y}) displayId=${pcMouseEvent.displayId}")
    // The flag is raised before the recompute so shouldProcessMouseEvents returns true, and the
    // forced recompute resets mouse state even when the cache already shows the mouse enabled.
    option2EdgePushReceived = true
    setMousePositionOnPanelFromPercentileOfMonitorSize(
        pcMouseEvent.x, pcMouseEvent.y, pcMouseEvent.displayId)
    recomputeSetPCVRInput(forceUpdate = true)
  }

  override fun sendKeyboardEvent(pcKeyboardEvent: PCKeyboardEvent) {
    val shouldProcess = shouldProcessKeyboardEvents()
    // Both null (feature off) and false (last click not in VR) drop the event.
    if (shouldProcess != true) {
      return
    }
    keyboardEventReorderBuffer.submit(pcKeyboardEvent)
  }

  /**
   * Trackpad events pass through with no gating.
   */
  override fun sendTrackpadEvent(pcTrackpadEvent: PCTrackpadEvent) {
    virtualDevice.sendTrackpadEvent(pcTrackpadEvent)
  }

  /**
   * A server is compatible only over an established connection, with a server type that is neither
   * MRLink nor pluggable, and a library version that meets the gatekeeper minimum.
   */
  internal fun computeIsConnectedServerIsCompatible(
      connectedDevice: ConnectedDevice?
  ): Boolean {
    if (connectedDevice == null) {
      return false
    }
    if (!connectedDevice.hasEstablishedConnection) {
      return false
    }

    return if (connectedDevice.server.serverType != MrdsServiceType.MRLink &&
                !connectedDevice.server.serverType.isPluggableDevice()) {
      BLog.d(
          TAG,
              "[isConnectedServerCompatible] server version: " +
              "${connectedDevice.server.libraryVersion} min: $minXR2DSVersionForRemoteInputPCToVR " +
              "gk: $remoteInputPCToVREnabledGK directEnabled: $remoteInputPCToVRDirectEnabled")
      VersionUtils.isCompatibleVersion(
          connectedDevice.server.libraryVersion, minXR2DSVersionForRemoteInputPCToVR)
    } else false
  }

  private fun isPCVREnabled(): Boolean {
    return when {
      // With the direct path enabled, this controller never processes PC-to-VR input.
      remoteInputPCToVRDirectEnabled -> false
      else -> remoteInputPCToVREnabledGK && isConnectedServerCompatible
    }
  }

  /**
   * The result has three states; null means disabled, and recomputeSetPCVRInput uses it to clear
   * its cache.
   */
  private fun shouldProcessKeyboardEvents(): Boolean? =
      if (!isPCVREnabled()) {
        null
      } else {
        lastClickWasInVr.get()
      }

  private fun shouldProcessMouseEvents(): Boolean? =
      if (!isPCVREnabled()) {
        null
      } else {
        option2EdgePushReceived
      }
  /**
   * Marks the event absorbed in place and returns the same instance.
   */
  override fun filterVRPCSdkCursorEvent(sdkCursorEvent: SdkCursorEvent): SdkCursorEvent {
    if (!isPCVREnabled()) return sdkCursorEvent
    val action = sdkCursorEvent.motionEvent.action
    // Virtual-mouse events other than hover enter and move are absorbed; a hover hands mouse
    // control back to the PC by clearing the edge-push flag.
    if (sdkCursorEvent.motionEvent.isFromVirtualDevice()) {
      if (action != MotionEvent.ACTION_HOVER_ENTER && action != MotionEvent.ACTION_HOVER_MOVE)
          {
            sdkCursorEvent.absorbThisEvent()
          } else {
            // Hovering with the virtual mouse hands control back to the PC.
            BLog.d(TAG, "Auto-regain PC control: resetting edge push state")
            option2EdgePushReceived = false
            recomputeSetPCVRInput()
          }
    } else {
      // Absorb real cursor events shortly after the virtual mouse changed state.
      if (virtualMouseStateChangedAtMs > 0 &&
          System.currentTimeMillis() - virtualMouseStateChangedAtMs <
              SYSTEM_CLICK_ABSORB_DEBOUNCE_MS) {
        // Example: the state changed at 10000 ms; a real cursor event at 11500 ms (1500 < 2000) is
        // absorbed, while one at 12000 ms is not.
        sdkCursorEvent.absorbThisEvent()
      }
    }
    return sdkCursorEvent
  }

  override fun shouldSupressVRPCKeyEvent(keyEvent: KeyEvent): Boolean {
    if (!isPCVREnabled()) {
      return false
    }
    // Suppresses only events from the device matching both companion ids; an unknown device id
    // gives null and no suppression.
    val device = InputDevice.getDevice(keyEvent.deviceId)
    return (device?.productId == ULTRALEN_T30_MOUSE_PID &&
        device?.vendorId == ULTRALEN_T30_MOUSE_VENDOR_ID)
  }

  companion object {
    private const val TAG = "InputForwardingController"
    private const val SYSTEM_CLICK_ABSORB_DEBOUNCE_MS = 2000L
    private const val ULTRALEN_T30_MOUSE_PID = 368
    private const val ULTRALEN_T30_MOUSE_VENDOR_ID = 10291
  }
}
