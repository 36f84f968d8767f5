/*
 * Forwards trackpad events to a platform virtual touchpad that is reached only through reflection.
 * The device manager, the reflected sendTouchEvent handle and the touchpad are all created lazily
 * on first use, and any failure leaves them null so the event is dropped. sendTrackpadEvent
 * filters the pointer id, maps action and tool type to MotionEvent constants, multiplies the
 * coordinates by the pad size and then invokes the reflected method.
 */
package com.lorletix.remotedesktop.inputforwarding

import android.content.Context
import android.view.MotionEvent
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadAction
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadToolType
import java.lang.reflect.Method
import vros.spatial.input.VirtualInputDeviceManager
import vros.spatial.input.VirtualTouchpadExt

private const val TAG: String = "InputForwardingVirtualTrackpad"
/**
 * Event x and y are multiplied by these, so an x of 0.5 becomes 100f.
 */
private const val TOUCHPAD_WIDTH: Float = 200f
private const val TOUCHPAD_HEIGHT: Float = 200f

/**
 * Virtual trackpad input handler using VirtualTouchpadExt
 */
class InputForwardingVirtualTrackpad(private val appContext: Context) {

    /**
     * Null if the service lookup throws; that null is kept and not retried.
     */
    private val virtualInputDeviceManager by lazySafe {
        BLog.d(TAG, "Creating virtual input device manager")
        appContext.getSystemService(VirtualInputDeviceManager::class.java)
    }

    private var virtualTouchpad: VirtualTouchpadExt? = null
    private var hasLoggedTouchpadCreationError = false

    /**
     * Resolved once. The parameter order must match the argument order of the invoke call in
     * sendTrackpadEvent.
     */
    private val sendTouchEventMethod by lazySafe {
        Class.forName("vros.spatial.input.VirtualTouchpadExt").getMethod(
            "sendTouchEvent",
            Int::class.javaPrimitiveType, // pointerId
            Int::class.javaPrimitiveType, // toolType
            Int::class.javaPrimitiveType, // action
            Float::class.javaPrimitiveType, // x
            Float::class.javaPrimitiveType, // y
            Float::class.javaPrimitiveType, // pressure
            Float::class.javaPrimitiveType, // size
            Long::class.javaPrimitiveType // timestamp
        )
    }

    /**
     * Synchronized so that concurrent callers see and create at most one touchpad.
     */
    @Synchronized
    private fun getOrCreateVirtualTouchpad(): VirtualTouchpadExt? {
        if (virtualTouchpad == null) {
            try {
                BLog.d(TAG, "Creating virtual touchpad")
                val createVirtualTouchpadMethod =
                    Class.forName("vros.spatial.input.VirtualInputDeviceManager")
                        .getMethod("createVirtualTouchpad")
                virtualTouchpad =
                    virtualInputDeviceManager?.let { createVirtualTouchpadMethod.invoke(it) } as? VirtualTouchpadExt
            } catch (e: Exception) {
                // Only log the first error
                if (!hasLoggedTouchpadCreationError) {
                    BLog.d(TAG, "Failed to create virtual touchpad", e)
                    hasLoggedTouchpadCreationError = true
                }
                // The touchpad stays null, so each later event retries creation, but only the
                // first failure is logged.
                return null
            }
        }
        return virtualTouchpad
    }

    /** Send touchpad event */
    fun sendTrackpadEvent(pcTrackpadEvent: PCTrackpadEvent) {
        // Validate pointerId is in valid range before sending
        if (pcTrackpadEvent.pointerId < 0 || pcTrackpadEvent.pointerId >= 16) {
            // Dropped before any touchpad is created, so a bad id never triggers creation.
            BLog.d(
                TAG,
                "sendTrackpadEvent: filtering out pointerId=${pcTrackpadEvent.pointerId} (must be 0-15)")
            return
        }

        val action =
            when (pcTrackpadEvent.action) {
                PCTrackpadAction.DOWN -> MotionEvent.ACTION_DOWN
                PCTrackpadAction.UP -> MotionEvent.ACTION_UP
                PCTrackpadAction.MOVE -> MotionEvent.ACTION_MOVE
                PCTrackpadAction.CANCEL -> MotionEvent.ACTION_CANCEL
            }

        val toolType =
            when (pcTrackpadEvent.toolType) {
                PCTrackpadToolType.FINGER -> MotionEvent.TOOL_TYPE_FINGER
                PCTrackpadToolType.PALM -> 5 // palm tool type
            }

        val x = pcTrackpadEvent.x * TOUCHPAD_WIDTH
        val y = pcTrackpadEvent.y * TOUCHPAD_HEIGHT

        BLog.d(TAG, "sendTrackpadEvent: x=${x}, y=${y} $pcTrackpadEvent ")

        // With no touchpad the event is silently dropped.
        val touchpad = getOrCreateVirtualTouchpad() ?: return
        // Pressure and size are always sent as 0f. A null method handle makes this a no-op, while
        // an exception thrown by invoke reaches the caller.
        sendTouchEventMethod?.invoke(
            touchpad,
            pcTrackpadEvent.pointerId,
            toolType,
            action,
            x,
            y,
            0f,
            0f,
            pcTrackpadEvent.timestamp,
        )
    }
}
