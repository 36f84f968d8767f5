package com.lorletix.remotedesktop.externalsdk.coresdk

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Size

import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.kinject.ContextScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.externalsdk.layer.LayerManagerInterface
import com.lorletix.remotedesktop.externalsdk.layer.LayerProperties
import com.lorletix.remotedesktop.externalsdk.layer.StereoMode
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import com.lorletix.remotedesktop.rdlauncher.RDPackages
import com.lorletix.remotedesktop.ui.streaming.model.VrShellLayerConfig
import com.lorletix.remotedesktop.utils.context.ContextUtils
import com.lorletix.remotedesktop.utils.gk.GateKeepers

import horizonos.app.ActivityOptionsExt

import kotlinx.coroutines.flow.StateFlow

private const val TAG = "CoreSDK"

@ScopedOn(Context::class)
class CoreSDK @Inject constructor(private val context: Context) {
  private val layerManager: LayerManagerInterface by
      ContextScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_externalsdk_layer_LayerManagerInterface_ULSEP_BINDING_ID,
          context)

  // Injecting GateKeepers to gain access to GK backed feature flags
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

  /** Flow of layer properties */
  val layerProperties: StateFlow<LayerProperties> = layerManager.layerProperties

  /**
   * Enables the layer
   *
   * @param layerName The uuid of the layer to enable
   * @param enabled True to enable the layer, false to disable
   */
  fun enableLayer(layerName: String, enabled: Boolean) {
    BLog.i(TAG, "enableLayer: $enabled")
    layerManager.visibility(layerName, enabled)
  }

  /**
   * Scale the layer to the indicated size.
   *
   * @param layerName The uuid of the layer to scale
   * @param scaleX The x scale factor to apply to the layer scale
   * @param scaleY The y scale factor to apply to the layer scale
   */
  fun changeLayerScale(layerName: String, scaleX: Double, scaleY: Double) {
    BLog.i(TAG, "changeLayerScale: scaleX=$scaleX, scaleY=$scaleY")
    // The Double factors are narrowed to Float, so very small differences may be lost.
    layerManager.scale(layerName, scaleX.toFloat(), scaleY.toFloat())
  }

  /**
   * Move the layer by the x and y indicated.
   *
   * @param layerName The uuid of the layer to move
   * @param xOffset The x offset to apply to the layer, in pixels
   * @param yOffset The y offset to apply to the layer, in pixels
   */
  fun layerOffset(layerName: String, xOffset: Int, yOffset: Int) {
    BLog.i(TAG, "layerOffset: x=$xOffset, y=$yOffset")
    layerManager.offset(layerName, xOffset, yOffset)
  }

  /**
   * Resize the layer by the indicated size
   *
   * @param layerName The uuid of the layer to resize
   * @param width The width to resize the layer to, in pixels
   * @param height The height to resize the layer to, in pixels
   * @param onComplete Optional, The callback when layer and streamer are resized.
   */
  fun layerResize(
      layerName: String,
      width: Int,
      height: Int,
      onComplete: () -> Unit = {},
  ) {
    BLog.i(TAG, "layerResize $width x $height")
    layerManager.resize(layerName, width, height, onComplete)
  }

  /**
   * Switch the stereo mode of the layer
   *
   * @param layerName The uuid of the layer
   * @param mode The stereo mode to switched to
   */
  fun layerStereo(layerName: String, mode: StereoMode) {
    BLog.i(TAG, "setStereo: $mode")
    layerManager.setStereo(layerName, mode)
  }

  /**
   * Launch the permissions request for the bluetooth settings on the Windows app that permits HID.
   *
   * @param packageName The package name passed to the permission granting intent
   */
  fun launchWindowsAppPermissionsRequest(packageName: String) {
    BLog.i(TAG, "launchWindowsAppPermissionsRequest [$packageName]")
    context.startActivity(RDPackages.getWindowsAppBTPermissionGrantingIntent(packageName))
  }

  /**
   * Opens the user's default web browser with the target URL
   *
   * @param url The target URL that web browser should connect to
   */
  fun openBrowser(context: Context, url: String) {
    BLog.d(TAG, "openBrowser")
    val openBrowserIntent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
    // NEW_TASK lets the start succeed from a non-Activity context such as the application context.
    openBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(openBrowserIntent)
  }

  /**
   * Launches a new instance of the Quest Link Companion app. Adding an additional window on the VR
   * headset.
   *
   * @param context The Context to start the new instance with
   * @param extras The [Bundle] that forwards to a new instance of the Quest Link Activity
   * @param panelDirection The [PanelTargetDirection] for placing the new activity instance spawned
   *   on the VR headset
   * @param launchSize The [Size] of the new panel to be launched with
   */
  fun launchNewInstance(
      context: Context,
      extras: Bundle? = null,
      panelDirection: PanelTargetDirection? = null,
      launchSize: Size? = null,
  ) {
    BLog.i(TAG, "launchNewInstance: direction=$panelDirection and size=$launchSize")
    // Nothing is launched unless the context resolves to an Activity; otherwise the failure is
    // only logged.
    if (ContextUtils.findActivity(context) != null) {
      val intent = RDIntents.getRDPAEntryPointIntent(RDLauncherSource.RDPA_ADD_MONITOR)
      // NEW_TASK with MULTIPLE_TASK starts a separate task on every call instead of reusing an
      // existing one. LAUNCH_ADJACENT asks for it to be placed beside the current one.
      intent.addFlags(
          Intent.FLAG_ACTIVITY_NEW_TASK or
              Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
              Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT,
      )

      if (extras != null) {
        intent.putExtras(extras)
      }

      val options = ActivityOptions.makeBasic()
      // The launch size is applied only when the gatekeeper is on and a size was given.
      if (gateKeepers.isSetPanelSizeUponCreationEnabled && launchSize != null) {
        // A platform without setLaunchSize throws NoSuchMethodError; the panel is still launched,
        // just without a size.
        try {
          ActivityOptionsExt.setLaunchSize(options, launchSize.width, launchSize.height)
        } catch (e: NoSuchMethodError) {
          BLog.w(TAG, "launchNewInstance: failed to set launch size", e)
        }
      }
      if (panelDirection != null) {
        // Passes the enum's string value, not its name, as the shell target.
        ActivityOptionsExt.setShellLaunchCommandTarget(options, panelDirection.value)
      }

      context.startActivity(intent, options.toBundle())
    } else {
      BLog.e(TAG, "launchNewInstance: context is not backed by an Activity")
    }
  }

  /**
   * Send the given shell layer config command.
   *
   * @param config The [VrShellLayerConfig] that specifies the desired shell layer config
   */
  fun sendShellLayerConfigCommand(config: VrShellLayerConfig) {
    BLog.i(TAG, "sendShellLayerConfigCommand")
    layerManager.config(config.commandPayload)
  }

  /**
   * Opens the Quest Link Settings in Android Settings.
   *
   * @param context Android context
   */
  fun launchQuestLinkSettings(context: Context) {
    BLog.i(TAG, "launchQuestLinkSettings")
    com.lorletix.remotedesktop.rdlauncher
        .RDIntents
        .launchQuestLinkSettings(context)
  }
}
