package com.meta.usbvideo.usb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "UsbMonitor"

/**
 * Opens capture devices and follows them: buildConnectedState opens a device and reads its
 * streaming interfaces; when that device is detached (handled in scope), or on disconnect, the
 * streams are closed through onVideoClose and onAudioClose and the device is let go.
 */
class UsbMonitor(
    private val context: Context,
    private val scope: CoroutineScope,
    private val onVideoClose: () -> Unit,
    private val onAudioClose: () -> Unit,
) {
  private val usbManager: UsbManager? = context.getSystemService(UsbManager::class.java)

  /** The last state built or followed; null before the first device and after disconnect. */
  @Volatile
  var state: UsbDeviceState? = null
    private set

  private var receiverRegistered = false

  private val detachReceiver =
      object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
          if (intent.action != UsbManager.ACTION_USB_DEVICE_DETACHED) {
            return
          }
          val detached =
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
              } else {
                @Suppress("DEPRECATION") intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
              } ?: return
          onDeviceDetached(detached)
        }
      }

  /**
   * Opens the device, or hands back the connection already open for it. Without permission, or
   * when the device cannot be opened, the state is a SelectedUsbDevice with the reason.
   */
  @Synchronized
  fun buildConnectedState(usbDevice: UsbDevice): UsbDeviceState {
    val current = state
    if (current is ConnectedUsbDevice && current.usbDevice.deviceName == usbDevice.deviceName) {
      return current
    }
    val manager = usbManager
    val newState =
        if (manager == null || !manager.hasPermission(usbDevice)) {
          SelectedUsbDevice(usbDevice, SelectedDeviceStatus.PermissionRequired)
        } else {
          val connection = manager.openDevice(usbDevice)
          if (connection == null) {
            SelectedUsbDevice(usbDevice, SelectedDeviceStatus.OpenFailed)
          } else {
            ConnectedUsbDevice(
                usbDevice,
                connection,
                VideoStreamingConnection(usbDevice, connection),
                AudioStreamingConnection(usbDevice, connection),
            )
          }
        }
    if (current is ConnectedUsbDevice) {
      closeStreams(current)
    }
    state = newState
    Log.i(TAG, "buildConnectedState: ${newState.loggingDescription()}")
    if (newState is ConnectedUsbDevice) {
      registerReceiver()
    }
    return newState
  }

  /** Records the format the video stream was opened with on the connected device. */
  @Synchronized
  fun onVideoFormatNegotiated(videoFormat: VideoFormat) {
    val current = state
    if (current is ConnectedUsbDevice) {
      state = current.copy(videoFormat = videoFormat)
    }
  }

  /** Stops following detach events. */
  @Synchronized
  fun stop() {
    if (receiverRegistered) {
      receiverRegistered = false
      context.unregisterReceiver(detachReceiver)
    }
  }

  /** Closes the streams and the connection of the connected device, if any. */
  @Synchronized
  fun disconnect() {
    val current = state
    state = null
    if (current is ConnectedUsbDevice) {
      closeStreams(current)
    }
  }

  @Synchronized
  private fun onDeviceDetached(usbDevice: UsbDevice) {
    val current = state
    if (current is ConnectedUsbDevice && current.usbDevice.deviceName == usbDevice.deviceName) {
      Log.i(TAG, "detached: ${current.loggingDescription()}")
      state = DetachedUsbDevice(usbDevice)
      scope.launch { closeStreams(current) }
    }
  }

  private fun closeStreams(device: ConnectedUsbDevice) {
    onVideoClose()
    onAudioClose()
    device.deviceConnection.close()
  }

  private fun registerReceiver() {
    if (receiverRegistered) {
      return
    }
    receiverRegistered = true
    val filter = IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(detachReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    } else {
      context.registerReceiver(detachReceiver, filter)
    }
  }
}
