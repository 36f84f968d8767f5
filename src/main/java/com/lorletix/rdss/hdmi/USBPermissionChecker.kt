package com.lorletix.rdss.hdmi

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

import androidx.core.content.IntentCompat

import com.facebook.debug.log.BLog
import com.facebook.secure.context.SecureContextHelper
import com.facebook.secure.receiver.BroadcastReceiverLike
import com.facebook.secure.receiver.PublicDynamicBroadcastReceiver
import com.facebook.secure.receiver.SecureActionReceiver
import com.facebook.secure.switchoff.DefaultSwitchOffs

import android.content.IntentFilter

import kotlinx.coroutines.CompletableDeferred

/**
 * Checker for USB device permissions. Handles permission requests and tracking of pending USB
 * permission dialogs.
 */
class USBPermissionChecker(
    private val context: Context,
    private val usbManager: UsbManager? = context.getSystemService(Context.USB_SERVICE) as? UsbManager,
) {
  // Track the pending permission request using a deferred value
  @Volatile private var pendingPermissionRequest: CompletableDeferred<Boolean>? = null

  /**
   * Checks if the app has permission to access a USB device.
   *
   * @param device The USB device to check
   * @return true if permission is granted, false otherwise
   */
  fun hasPermission(device: UsbDevice): Boolean {
    // With no UsbManager, the answer is false rather than an exception.
    val hasPermission = usbManager?.hasPermission(device) ?: false
    BLog.i(TAG, "hasPermission ${device.deviceName} = $hasPermission")
    return hasPermission
  }

  /**
   * Requests permission to access a USB device and waits for the result.
   *
   * @param device The USB device to request permission for
   * @param deviceId The ID of the device (used for validation)
   * @return true if permission is granted, false otherwise
   */
  suspend fun requestPermission(device: UsbDevice, deviceId: String): Boolean {
    BLog.i(TAG, "requestPermission $deviceId")

    // Without a UsbManager no request can be sent, so denial is reported at once.
    if (usbManager == null) {
      return false
    }

    val deviceName = device.deviceName

    BLog.i(TAG, "Requesting USB permission for device $deviceName (id: $deviceId)")

    // Only one request is tracked at a time. Starting a new one replaces the reference held here.
    pendingPermissionRequest = CompletableDeferred()
    val broadcastReceiver = PublicDynamicBroadcastReceiver(createSecureActionReceiver(deviceId))
    try {
      BLog.i(TAG, "Registering USB permission receiver")
      SecureContextHelper.get()
          .registerBroadcastReceiver(
              context.applicationContext,
              broadcastReceiver,
          )

      // The request goes out only after the receiver is registered, so even an immediate result
      // broadcast reaches it before the await below.
      val permissionIntent = createPermissionIntent()
      usbManager.requestPermission(device, permissionIntent)

      // Wait for the result from the BroadcastReceiver
      val granted = pendingPermissionRequest?.await() ?: false

      BLog.i(TAG, "USB permission request completed for device $deviceName, granted=$granted")
      return granted
    } finally {
      BLog.i(TAG, "Unregistering USB permission receiver")
      // This runs after a grant, a denial or a cancellation. An unregistered receiver raises
      // IllegalArgumentException, which is logged so it cannot replace the result or the
      // cancellation.
      try {
        context.unregisterReceiver(broadcastReceiver)
      } catch (e: IllegalArgumentException) {
        BLog.w(TAG, "Receiver was not registered", e)
      }
    }
  }

  /** Cancels any pending permission request. */
  fun cancelPendingRequest() {
    BLog.i(TAG, "cancelPendingRequest")
    // Cancelling makes the awaiting requestPermission throw CancellationException, and its finally
    // block still unregisters the receiver.
    pendingPermissionRequest?.cancel()
    pendingPermissionRequest = null
  }

  /**
   * Creates a SecureActionReceiver for handling USB permission results.
   *
   * @param expectedDeviceId The device ID to expect in the permission result
   * @return A configured SecureActionReceiver
   */
  @Suppress("DEPRECATION")
  private fun createSecureActionReceiver(expectedDeviceId: String): SecureActionReceiver {
    return object : SecureActionReceiver {
      @SuppressLint("UnsafeIntentLaunch")
      override fun onReceive(context: Context, intent: Intent, receiver: BroadcastReceiverLike) {
        BLog.i(TAG, "onReceive $intent")
        // A broadcast rejected by this check is dropped, and the request stays pending.
        val isPermissionAllowed = DefaultSwitchOffs
            .general()
            .check(context, this, intent)
        if (!isPermissionAllowed) {
          return
        }
        when (intent.action) {
          ACTION_USB_PERMISSION -> {
            val device: UsbDevice? =
                IntentCompat.getParcelableExtra(intent, UsbManager.EXTRA_DEVICE, UsbDevice::class.java)

            if (device != null) {
              // Device names are compared with expectedDeviceId, so callers must pass the device
              // name as deviceId. A mismatch is ignored and waiting continues.
              val deviceName = device.deviceName

              // Verify this is for the device we're interested in
              if (deviceName != expectedDeviceId) {
                BLog.w(TAG, "Received permission for unexpected device $deviceName, expected $expectedDeviceId")
                return
              }

              // A missing extra counts as denied.
              val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)

              if (granted) {
                BLog.i(TAG, "USB permission granted for device $deviceName")
              } else {
                BLog.e(TAG, "USB permission denied for device $deviceName")
              }

              // Notify the waiting coroutine with the result
              pendingPermissionRequest?.complete(granted)
              // Cleared after completion, so a repeated broadcast finds nothing to complete.
              pendingPermissionRequest = null
            } else {
              // A result without a device does not complete the request, so the caller keeps
              // waiting.
              BLog.e(TAG, "USB permission response received but device is null")
            }
          }
        }
      }

      override fun getIntentFilters(): ArrayList<IntentFilter> {
        return arrayListOf(IntentFilter(ACTION_USB_PERMISSION))
      }
    }
  }

  @SuppressLint("UnspecifiedImmutableFlag")
  private fun createPermissionIntent(): PendingIntent {
    val intent = Intent(ACTION_USB_PERMISSION)
    // The explicit package limits delivery of the result broadcast to this app.
    intent.setPackage(context.packageName)

    // Request code 0 with FLAG_UPDATE_CURRENT makes every request share one PendingIntent instead
    // of creating a new one each time.
    val flags = PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

    return PendingIntent.getBroadcast(context.applicationContext, 0, intent, flags)
  }
}

private const val TAG = "USBPermissionChecker"

private const val ACTION_USB_PERMISSION = "com.lorletix.rdss.hdmi.USB_PERMISSION"
