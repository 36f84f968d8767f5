/*
 * Shows a QR code scanning screen for pairing. During onCreate it loads a native library, records
 * telemetry and builds a Compose view inside a multi-layer container. When a gatekeeper flag is
 * on, it connects a resize IPC manager, which resizeToBanner and resizeToDefault use to set the
 * window size. The dp sizes are converted to pixels with the density read in onCreate. The manager
 * is destroyed and cleared in onDestroy, so the resize calls do nothing when the flag is off or
 * after destruction.
 */
package com.lorletix.mrds.msft.qrcodescanner

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.soloader.SoLoader
import com.facebook.ultralight.UL
import com.lorletix.mrds.gk.Gatekeepers
import com.lorletix.mrds.theme.MrdsTheme
import com.lorletix.ocui.compose.scaffold.OCScaffold
import com.lorletix.ocui.compose.theme.OCComposeRootView
import com.lorletix.ocui.theme.OCTheme
import com.lorletix.ocui.view.popup.OCMultiLayerContainer
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import com.lorletix.remotedesktop.msft.telemetry.common.AppSessionManager
import com.lorletix.vrshell.privateipc.ResizeIPCManager

/**
 * An activity for scanning QR codes to pair devices.
 */
class QRCodeScannerActivity : ComponentActivity() {
  private var resizeIPCManager: ResizeIPCManager? = null
  private var density: Float = 1.0f

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    BLog.i(TAG, "onCreate")
    // SoLoader must be initialized before loadLibrary, so these two calls keep this order.
    SoLoader.init(/* context */ this)
    SoLoader.loadLibrary("mrdsservice_msft_native_lib")
    val crossAppSessionId = intent?.extras?.getString(CROSS_APP_SESSION_TELEMETRY_ID)
    // The session id is set only when the launching intent carries it; otherwise no call is made.
    crossAppSessionId?.let { AppSessionManager.setCrossAppSessionId(it) }
    PairingEvent(PairingEvent.Event.qr_code_detection_shown).log()
    OCTheme.applyTheme(this)
    val rootView = OCMultiLayerContainer(this)
    val view =
        OCComposeRootView {
          MrdsTheme {
            OCScaffold { QRCodeScannerView() }
          }
        }
    rootView.addView(view)
    setContentView(rootView)
    
    // Density is read once here for the resize methods; for example, the 492 dp banner width at
    // density 2.0 becomes 984 px.
    density = resources.displayMetrics.density
    val gatekeepers: Gatekeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_gk_Gatekeepers_ULSEP_BINDING_ID)
    if (gatekeepers.useCustomPinBanner) {
      resizeIPCManager = ResizeIPCManager(this)
      resizeIPCManager!!.connect()
    }
  }

  /** Resize the activity to the banner size */
  fun resizeToBanner() {
    resizeIPCManager?.resizeActivity(
        (BANNER_WIDTH_DP * density).toInt(),
        (BANNER_HEIGHT_DP * density).toInt())
  }

  /** Resize the activity back to the default size */
  fun resizeToDefault() {
    resizeIPCManager?.resizeActivity(
        (DEFAULT_WIDTH_DP * density).toInt(),
        (DEFAULT_HEIGHT_DP * density).toInt()
    )
  }

  override fun onDestroy() {
    BLog.i(TAG, "onDestroy")
    resizeIPCManager?.destroy()
    // Clearing the field turns later resize calls into no-ops through the safe call.
    resizeIPCManager = null
    super.onDestroy()
  }
}

private const val TAG = "QRCodeScannerActivity"
private const val CROSS_APP_SESSION_TELEMETRY_ID = "cross_app_session_telemetry_id"

private const val BANNER_WIDTH_DP = 492

private const val BANNER_HEIGHT_DP = 92

private const val DEFAULT_WIDTH_DP = 384

private const val DEFAULT_HEIGHT_DP = 600
