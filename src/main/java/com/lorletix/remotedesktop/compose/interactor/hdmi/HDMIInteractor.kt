/*
 * Tracks which UVC USB video device is currently attached and exposes it as a StateFlow that other
 * code can observe. When detected is called, the device is published at once, or, if the HDMI
 * service-provider gate is on, only after a background readiness wait succeeds and a direct
 * connection attempt has been made. Publishing also registers a detach receiver once. On a UVC
 * detach, that receiver clears the flow and unregisters itself. observeConnectionChanges
 * separately watches the connection state and fires a callback when an HDMI session ends.
 */
package com.lorletix.remotedesktop.compose.interactor.hdmi

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.core.content.IntentCompat
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.usbvideo.usb.isUvcDevice
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.device.DeviceInteractor
import com.lorletix.remotedesktop.hdmi.HdmiUtils
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Thirty seconds, passed to waitForDeviceReadinessForStream as its time limit.
 */
private const val DEVICE_READY_TIMEOUT_MS = 30000L
private const val TAG = "HDMIInteractor"

@ScopedOn(Application::class)
class HDMIInteractor @Inject constructor() {

  private val deviceInteractor: DeviceInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  private val _detectedUSB: MutableStateFlow<UsbDevice?> = MutableStateFlow(value = null)
  val detectedUSB: StateFlow<UsbDevice?> = _detectedUSB
  /**
   * SupervisorJob keeps one failed readiness wait from cancelling the scope, so later detections
   * can still launch.
   */
  private val scope = CoroutineScope(SupervisorJob())
  /**
   * Keeps the receiver registered at most once; the receiver resets it when it unregisters itself,
   * so a later detection registers again.
   */
  private var isBroadcastRegistered = false

  private val usbReceiver: BroadcastReceiver =
      object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
          // Nullability applies only to attach/detach events. This method is evaluated for others
          // too
          val action = intent.action
          // The device extra is read only for the detach action; any other action yields null and
          // is just logged.
          val usbdevice =
              if (action == UsbManager.ACTION_USB_DEVICE_DETACHED)
                  IntentCompat.getParcelableExtra(
                      intent, UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
              else null
          // Non-UVC devices are ignored, leaving the published device unchanged.
          if (usbdevice == null || !usbdevice.isUvcDevice()) {
            BLog.i(TAG, "Received Broadcast $action for device $usbdevice")
            return
          }
          if (action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
            BLog.i(TAG, "Detached USB device: $usbdevice")
            _detectedUSB.value = null
            // Unregisters through the application context, the same context used for registration.
            context.applicationContext.unregisterReceiver(this)
            isBroadcastRegistered = false
          }
        }
      }

  /**
   * Runs once per instance; with application scope that is normally once per process.
   */
  init {
    RemoteDesktopTelemetry.event("event_hdmi")
        .subcategory("build")
        .message("experimental: [${HdmiUtils.isExperimentalBuild()}]")
        .log(TAG)
  }

  fun detected(context: Context, device: UsbDevice) {
    BLog.d(TAG, "Detected USB device: $device")
    if (gateKeepers.hdmiServiceProviderEnabled) {
      // The wait runs on the IO dispatcher; if it returns null, the device is neither published
      // nor watched for detach.
      scope.launch(Dispatchers.IO) {
        val deviceId =
            deviceInteractor.waitForDeviceReadinessForStream(device.deviceName, DEVICE_READY_TIMEOUT_MS)
        if (deviceId != null) {
          BLog.d(TAG, "Available HDMI server: ${device.deviceName}")
          // The connection attempt is made before the device is published to observers.
          connectionInteractor.tryDirectConnectToServer(device.deviceName)
          _detectedUSB.value = device
          registerDetachEventIfRequired(context)
        }
      }
    } else {
      // With the gate off there is no readiness wait or connection attempt; the device is
      // published immediately.
      _detectedUSB.value = device
      registerDetachEventIfRequired(context)
    }
  }

  /** Observer to take action to reset state when user exits a hdmi streaming session */
  fun observeConnectionChanges(scope: CoroutineScope, onHdmiStreamingEnded: () -> Unit) {
    BLog.i(TAG, "observeConnectionChanges")
    scope.launch {
      // Example: emissions HDMI, then null fire the callback once; a following null does not,
      // because lastServerType is then null.
      var lastServerType: MrdsServiceType? = null
      connectionInteractor.connectedDevice.collect { device ->
        val currentServiceType = device?.server?.serverType
        if (device == null && lastServerType == MrdsServiceType.HDMI) {
          BLog.i(TAG, "HDMI streaming ended, invoking callback")
          onHdmiStreamingEnded()
        }
        lastServerType = currentServiceType
      }
    }
  }

  private fun registerDetachEventIfRequired(context: Context) {
    if (!isBroadcastRegistered) {
      BLog.i(TAG, "Listening for detach USB event")
      val filter = IntentFilter()
      filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
      // The application context lets the registration outlive the caller's context.
      context.applicationContext.registerReceiver(usbReceiver, filter)
      isBroadcastRegistered = true
    }
  }
}
