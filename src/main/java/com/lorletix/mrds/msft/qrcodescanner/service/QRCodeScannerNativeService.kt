/*
 * Bridges the scanner interface to a native library. Initializing the class loads the libraries.
 * onInit passes the app context, session ID, build flavor and tracking flag to native code, and
 * start and stop turn scanning on and off. Decoded strings come back through onQRCodeDetected,
 * which forwards them to the listener saved by startQRCodeScanning. Each lifecycle call also logs
 * a pairing telemetry event.
 */
package com.lorletix.mrds.msft.qrcodescanner.service

import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import com.lorletix.remotedesktop.msft.telemetry.PairingEventInit
import com.lorletix.remotedesktop.msft.telemetry.common.AppSessionManager

private const val TAG: String = "QRCodeScannerNativeService"

class QRCodeScannerNativeService : IQRCodeScannerService {
  /**
   * Set by startQRCodeScanning and cleared by stopQRCodeScanning; while null, detections are
   * logged but not forwarded.
   */
  private var listener: IQRCodeScannerService.Listener? = null

  /**
   * Load libraries. Any native library needs to be pre-loaded via System.loadLibrary. Load
   * dependencies first, for example to load libmrdsservice_msft_native_lib.so, which depends on
   * libopenxr_loader.so: 1. Load OpenXR lib: libopenxr_loader.so first 2. Load MRDS native lib:
   * libmrdsservice_msft_native_lib.so
   */
  companion object {
    /**
     * The companion is initialized with the class, so both libraries are loaded before any
     * external method can run, and a load failure surfaces at that first use.
     */
    init {
      System.loadLibrary("openxr_loader")
      System.loadLibrary("mrdsservice_msft_native_lib")
    }
  }

  // Native methods
  private external fun nativeInitTrackingService(
      appContext: Context,
      appSessionId: String,
      appBuildFlavor: String,
      useExtSpatialMarkerTracking: Boolean,
  )

  private external fun nativeDestroyTrackingService(context: Context)

  private external fun nativeStartQRCodeScanning(context: Context)

  private external fun nativeStopQRCodeScanning()

  override fun onInit(context: Context, useExtSpatialMarkerTracking: Boolean) {
    BLog.i(TAG, "onInit useExtSpatialMarkerTracking=$useExtSpatialMarkerTracking")
    val appSessionId = AppSessionManager.getOrGenerateSessionId()
    PairingEvent(PairingEvent.Event.qr_code_initialize_native_service).log()
    // A null flavor is sent as "unknown", so the native call gets a non-null string.
    val appFlavor = PairingEventInit.appBuildFlavor ?: "unknown"
    nativeInitTrackingService(
        context,
        appSessionId,
        appFlavor,
        useExtSpatialMarkerTracking,
    )
  }

  override fun onDestroy(context: Context) {
    PairingEvent(PairingEvent.Event.qr_code_destroy_native_service).log()
    nativeDestroyTrackingService(context)
  }

  override fun startQRCodeScanning(context: Context, listener: IQRCodeScannerService.Listener) {
    PairingEvent(PairingEvent.Event.start_qr_code_scanning).log()
    // The listener is stored before native scanning starts, so a detection reported right away
    // finds it.
    this.listener = listener
    nativeStartQRCodeScanning(context)
  }

  override fun stopQRCodeScanning() {
    PairingEvent(PairingEvent.Event.stop_qr_code_scanning).log()
    nativeStopQRCodeScanning()
    // Cleared only after the native stop returns, so detections reported while stopping still
    // reach the old listener.
    listener = null
  }

  /** QR Code detector callback. */
  fun onQRCodeDetected(qrCode: String) {
    BLog.d(TAG, "onQRCodeDetected")
    PairingEvent(PairingEvent.Event.qr_code_detected).log()
    // With no listener registered, the detection goes nowhere beyond the log and the event.
    listener?.onQRCodeDetected(qrCode)
  }
}
