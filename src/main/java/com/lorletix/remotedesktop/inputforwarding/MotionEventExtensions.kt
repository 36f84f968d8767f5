/*
 * Classifies Android motion events into input kinds from the first pointer's tool type, the
 * source, device ids and bits in the event flags, and builds modified copies of events. The is*
 * predicates feed getInputType, whose branch order settles which kind wins when several predicates
 * hold. The pointer helpers copy each pointer's properties and coordinates into fresh arrays. The
 * clone overloads pass those arrays to MotionEvent.obtain, so a new event can differ in action,
 * position, scroll or timing. Build version checks choose between newer and older platform calls.
 */
package com.lorletix.remotedesktop.inputforwarding

import android.os.Build
import android.view.InputDevice
import android.view.InputEvent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.MotionEvent.PointerCoords
import android.view.MotionEvent.PointerProperties
import com.lorletix.remotedesktop.utils.input.InputType

private const val SUPPORTS_HOVER = 0x1000000
private const val DIRECT_STATE = 0x2000000
private const val CONTROLLER_SOURCE_STATE = 0x100000
private const val GRAB_ACTUATION_STATE = 0x8000000
/**
 * Masked bits are compared as a whole, so extra bits inside the mask change the result; for
 * example flags 0x01000002 mask to 0x01000000. GRAB_ACTUATION_STATE (0x8000000) lies outside the
 * mask and never shows up in getCapabilityFlags.
 */
private const val DEVICE_CAPABILITY_COMPARISON_MASK = 0x73F00000 // This mask filters flags so only device capabilities are compared

const val VIRTUAL_DEVICE_PRODUCT_ID = 369
const val VIRTUAL_DEVICE_VENDOR_ID = 10291

/**
 * Infix and binds tighter than !=, so this is (flags and flag) != 0, true when any bit of flag is
 * set.
 */
fun MotionEvent.hasFlag(flag: Int) = flags and flag != 0

fun MotionEvent.getCapabilityFlags(): Int = flags and DEVICE_CAPABILITY_COMPARISON_MASK

fun MotionEvent.isMovementEvent() = actionMasked == MotionEvent.ACTION_MOVE || actionMasked == MotionEvent.ACTION_HOVER_MOVE

fun MotionEvent.isMouse() = getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE

/**
 * True only when an InputDevice exists for the id and both its product and vendor ids match the
 * constants; an unknown device id gives false.
 */
fun MotionEvent.isFromVirtualDevice(): Boolean {
  val inputDevice = InputDevice.getDevice(deviceId)
  val productId = inputDevice?.productId
  val vendorId = inputDevice?.vendorId
  return productId != null && productId == VIRTUAL_DEVICE_PRODUCT_ID &&
      vendorId != null && vendorId == VIRTUAL_DEVICE_VENDOR_ID
}

// Mouse-like input is told apart from hand input by its source
fun MotionEvent.isMouseLikeDevice() = source == InputDevice.SOURCE_MOUSE ||
    source == InputDevice.SOURCE_MOUSE_RELATIVE ||
    source == InputDevice.SOURCE_TOUCHPAD

/**
 * The masked flags must equal SUPPORTS_HOVER exactly: 0x01000000 passes, but 0x03000000 (hover
 * plus DIRECT_STATE) fails here and satisfies isHandDirectTouch instead.
 */
fun MotionEvent.isHandRaycast() = getToolType(0) == MotionEvent.TOOL_TYPE_FINGER
    && source == InputDevice.SOURCE_TOUCHSCREEN
    && getCapabilityFlags() == SUPPORTS_HOVER

fun MotionEvent.isHandDirectTouch() = getToolType(0) == MotionEvent.TOOL_TYPE_FINGER
    && source == InputDevice.SOURCE_TOUCHSCREEN
    && hasFlag(DIRECT_STATE)

/**
 * True if the controller bit is set, or if the event is a scroll from a device id of zero or below
 * whose source is not exactly SOURCE_MOUSE.
 */
fun MotionEvent.isController() = hasFlag(CONTROLLER_SOURCE_STATE) || (actionMasked == MotionEvent.ACTION_SCROLL && deviceId <= 0 && source != InputDevice.SOURCE_MOUSE)

fun MotionEvent.isStylus() = getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS

/**
 * Stylus events split on DIRECT_STATE alone, so each stylus event is exactly one of raycast or
 * direct touch.
 */
fun MotionEvent.isStylusRaycast() = isStylus() && !hasFlag(DIRECT_STATE)

fun MotionEvent.isStylusDirectTouch() = isStylus() && hasFlag(DIRECT_STATE)

fun MotionEvent.isDirectTouch() = isHandDirectTouch() || isStylusDirectTouch()

/**
 * Same test as isHandRaycast, except the first pointer's tool type must be unknown instead of
 * finger.
 */
fun MotionEvent.isHeadGaze() = getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN
    && source == InputDevice.SOURCE_TOUCHSCREEN
    && getCapabilityFlags() == SUPPORTS_HOVER

/**
 * Resolves the gaze source type by reflection on every call; a missing class, method or field, or
 * any other exception, makes the result false.
 */
fun MotionEvent.isEyeGaze() = try {
  val inputEventExtClass = Class.forName("horizonos.view.InputEventExt")
  val getSpatialSourceType = inputEventExtClass.getMethod("getSpatialSourceType", InputEvent::class.java)
  val gazeInput = inputEventExtClass.getField("SPATIAL_SOURCE_TYPE_GAZE").getInt(null)
  (getSpatialSourceType.invoke(null, this) as Int) and gazeInput != 0
} catch (e: Exception) {
  false
}

fun MotionEvent.isGrabToDragAndDrop() = hasFlag(GRAB_ACTUATION_STATE)

fun MotionEvent.isTrackpad() = source == InputDevice.SOURCE_TOUCHPAD ||
    isTrackpadScroll()

/**
 * Before Android 10 the whole flags word, not its masked part, must equal SUPPORTS_HOVER.
 */
fun MotionEvent.isTrackpadScroll() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
  // Older method of detecting trackpad scroll (pre-Android 10)
  getToolType(0) == MotionEvent.TOOL_TYPE_FINGER && flags == SUPPORTS_HOVER && source == InputDevice.SOURCE_MOUSE
} else {
  // This is only supported on Android 10 and later (since it's an Android OS API)
  classification == MotionEvent.CLASSIFICATION_TWO_FINGER_SWIPE
}

fun MotionEvent.isSingleButtonDevice() =
    isHandRaycast() || isHandDirectTouch() || isStylus() || isHeadGaze() || isController()

fun MotionEvent.primaryButtonIsDown() = buttonState and MotionEvent.BUTTON_PRIMARY != 0

/**
 * Fills a fresh array with one copy per pointer index, so callers can change entries without
 * touching the event; an event with no pointers yields an empty array.
 */
fun MotionEvent.getPointerProperties(): Array<PointerProperties> {
  val pointerPropertiesArray = Array(pointerCount) { PointerProperties() }

  for (i in 0..<pointerCount) {
    val pointerProperties = PointerProperties()
    getPointerProperties(i, pointerProperties)
    pointerPropertiesArray[i] = pointerProperties
  }

  return pointerPropertiesArray
}

/**
 * Works like getPointerProperties, but copies each pointer's coordinates and axis values.
 */
fun MotionEvent.getPointerCoords(): Array<PointerCoords> {
  val pointerCoordsArray = Array(pointerCount) { PointerCoords() }

  for (i in 0..<pointerCount) {
    val pointerCoords = PointerCoords()
    getPointerCoords(i, pointerCoords)
    pointerCoordsArray[i] = pointerCoords
  }

  return pointerCoordsArray
}

fun createPointerCoordinates(x: Float, y: Float) = PointerCoords().also { pointerCoords ->
  pointerCoords.x = x
  pointerCoords.y = y
}

/**
 * Android 10 added classification, so earlier versions report 0.
 */
fun MotionEvent.getClassificationCompat() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
  this.classification
} else {
  0
}

fun MotionEvent.clone(): MotionEvent = MotionEvent.obtain(this)

/**
 * A toolType of 0 keeps the first pointer's own tool type, and an event without pointers gets a
 * single entry with id 0. Only index 0 changes: passing MotionEvent.TOOL_TYPE_MOUSE turns pointer
 * 0 into a mouse and leaves a second pointer as it was.
 */
fun MotionEvent.clonePointerProperties(toolType: Int = 0): Array<PointerProperties> =
    getPointerProperties().let { pointerProperties ->
      if (pointerProperties.isEmpty()) {
        arrayOf(PointerProperties().apply {
          id = 0
        })
      } else {
        pointerProperties
      }
    }.apply {
      this[0].toolType = if (toolType == 0) getToolType(0) else toolType
    }

/**
 * Moves only the first pointer to (x, y) and overwrites its horizontal and vertical scroll axes,
 * so a call without scroll values clears any scroll the original carried. Other pointers keep
 * their coordinates.
 */
fun MotionEvent.clonePointerCoords(x: Float, y: Float, scrollX: Float = 0f, scrollY: Float = 0f): Array<PointerCoords> =
    getPointerCoords().let { pointerCoordArray ->
      if (pointerCoordArray.isEmpty()) {
        arrayOf(createPointerCoordinates(x, y))
      } else {
        pointerCoordArray.apply {
          this[0].apply {
            this.x = x
            this.y = y
          }
        }
      }
    }.apply {
      this[0].setAxisValue(MotionEvent.AXIS_HSCROLL, scrollX)
      this[0].setAxisValue(MotionEvent.AXIS_VSCROLL, scrollY)
    }

/**
 * Every parameter defaults to the event's own value except displayId, which defaults to 0.
 */
fun MotionEvent.clone(
    downTime: Long = this.downTime,
    eventTime: Long = this.eventTime,
    action: Int = this.action,
    pointerCount: Int = this.pointerCount,
    pointerProperties: Array<out PointerProperties> = getPointerProperties(),
    pointerCoords: Array<out PointerCoords> = getPointerCoords(),
    metaState: Int = this.metaState,
    buttonState: Int = this.buttonState,
    xPrecision: Float = this.xPrecision,
    yPrecision: Float = this.yPrecision,
    deviceId: Int = this.deviceId,
    edgeFlags: Int = this.edgeFlags,
    source: Int = this.source,
    displayId: Int = 0,
    flags: Int = this.flags,
    classification: Int = this.getClassificationCompat(),
): MotionEvent =
    // Use the API 34 obtain that also takes the display id and classification where available, otherwise fall back to the older overload
    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      MotionEvent.obtain(downTime, eventTime, action, pointerCount, pointerProperties, pointerCoords, metaState, buttonState, xPrecision, yPrecision,
          deviceId, edgeFlags, source, displayId, flags, classification)
    } else {
      // Below API 34 this branch is null, so the elvis picks the overload without displayId and
      // classification, and both values are dropped.
      null
    }) ?: MotionEvent.obtain(downTime, eventTime, action, pointerCount, pointerProperties, pointerCoords, metaState, buttonState, xPrecision, yPrecision,
        deviceId, edgeFlags, source, flags)

/**
 * Builds a copy at one position. pointerCount is at least 1, pointer 0 moves to (x, y) with the
 * given scroll, and metaState and flags come from the general clone's defaults.
 */
fun MotionEvent.clone(
    action: Int,
    x: Float,
    y: Float,
    scrollX: Float = 0f,
    scrollY: Float = 0f,
    eventTime: Long = this.eventTime,
    buttonState: Int = this.buttonState,
): MotionEvent =
    clone(
        downTime = this.downTime, eventTime = eventTime, action = action,
        pointerCount = if (this.pointerCount > 0) this.pointerCount else 1,
        pointerProperties = this.getPointerProperties(),
        pointerCoords = this.clonePointerCoords(x, y, scrollX, scrollY),
        buttonState = buttonState,
        xPrecision = this.xPrecision,
        yPrecision = this.yPrecision,
        deviceId = this.deviceId,
        edgeFlags = this.edgeFlags,
        source = this.source,
        classification = this.getClassificationCompat())

/**
 * The first matching test wins. A finger on a touchscreen whose masked flags equal SUPPORTS_HOVER
 * becomes HANDS_RAYCAST before isController is checked, and a mouse tool type beats every source
 * test. Key events always map to KEYBOARD, and any other event type maps to UNKNOWN.
 */
fun InputEvent.getInputType(): InputType {
  return when (this) {
    is KeyEvent -> InputType.KEYBOARD
    is MotionEvent -> {
      when {
        this.isMouse() -> InputType.MOUSE
        this.isTrackpad() -> InputType.TRACKPAD
        this.isHandRaycast() -> InputType.HANDS_RAYCAST
        this.isHandDirectTouch() -> InputType.HANDS_DIRECT_TOUCH
        this.isController() -> InputType.CONTROLLERS
        this.isStylusRaycast() -> InputType.STYLUS_RAYCAST
        this.isStylusDirectTouch() -> InputType.STYLUS_DIRECT_TOUCH
        this.isHeadGaze() -> InputType.HEAD_GAZE
        else -> InputType.UNKNOWN
      }
    }
    else -> InputType.UNKNOWN
  }
}
