/*
 * Creates a platform virtual keyboard through reflection and injects PC key events into it. The
 * device manager and the sendKeyEvent method are each resolved once. The keyboard itself is
 * created on first send under a lock and then reused. Creation exceptions are caught and logged
 * only once, and a send with no keyboard or no method does nothing.
 */
package com.lorletix.remotedesktop.inputforwarding

import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent
import java.lang.reflect.Method
import vros.spatial.input.VirtualInputDeviceManager
import vros.spatial.input.VirtualKeyboardExt

private const val TAG = "InputForwardingVirtualKeyboard"

/** Manages creating a client-side virtual keyboard on the platform */
class InputForwardingVirtualKeyboard(private val appContext: Context) {

  private val virtualInputDeviceManager: VirtualInputDeviceManager? by lazySafe {
    BLog.d(TAG, "Creating virtual input device manager")
    appContext.getSystemService(VirtualInputDeviceManager::class.java)
  }

  private val sendKeyEventMethod: Method? by lazySafe {
    Class.forName("vros.spatial.input.VirtualKeyboardExt")
        .getMethod("sendKeyEvent", Int::class.java, Int::class.java, Long::class.java)
  }

  private var virtualKeyboard: VirtualKeyboardExt? = null
  /**
   * Limits the creation-failure log to its first occurrence.
   */
  private var hasLoggedKeyboardCreationError = false

  @Synchronized
  private fun getOrCreateVirtualKeyboard(): VirtualKeyboardExt? {
    // A keyboard left null by a failed or impossible creation is retried on every later send.
    if (virtualKeyboard == null) {
      try {
        BLog.w(
            TAG,
            "Creating virtual keyboard. Note that any Activity which is does not specify this " +
                "in android:configChanges will get restarted.",
        )

        // The keyboard is created through reflection; without a device manager it stays null
        val createVirtualKeyboardMethod =
            Class.forName("vros.spatial.input.VirtualInputDeviceManager")
                .getMethod("createVirtualKeyboard")
        // When the manager is null, or the result is not a VirtualKeyboardExt, the keyboard stays
        // null and no error is logged.
        virtualKeyboard =
            virtualInputDeviceManager?.let {
              createVirtualKeyboardMethod.invoke(it) as? VirtualKeyboardExt
            }
      } catch (e: Exception) {
        if (!hasLoggedKeyboardCreationError) {
          BLog.d(TAG, "Failed to create virtual keyboard", e)
          hasLoggedKeyboardCreationError = true
        }
      }
    }
    return virtualKeyboard
  }

  fun sendKeyboardEvent(pcKeyboardEvent: PCKeyboardEvent) {
    sendKeyEvent(
        keycode = pcKeyboardEvent.keycode,
        action = pcKeyboardEvent.action,
        timestamp = pcKeyboardEvent.timestamp,
    )
  }

  fun sendKeyEvent(keycode: Int, action: Int, timestamp: Long) {
    val keyboard = getOrCreateVirtualKeyboard() ?: return
    // A null method makes this a no-op; the keycode, action and timestamp are passed on unchanged.
    sendKeyEventMethod?.invoke(
        keyboard,
        keycode,
        action,
        timestamp,
    )
  }
}
