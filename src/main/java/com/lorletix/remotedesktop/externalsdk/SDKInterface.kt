package com.lorletix.remotedesktop.externalsdk

import android.content.Context
import android.os.Bundle
import com.lorletix.remotedesktop.externalsdk.layer.LayerProperties
import com.lorletix.remotedesktop.externalsdk.layer.StereoMode
import com.lorletix.remotedesktop.rdlauncher.SuppressionSource
import com.lorletix.remotedesktop.ui.streaming.model.VrShellLayerConfig
import kotlinx.coroutines.flow.StateFlow

/** Defines the set of operations that the application provides to the SDK. */
interface SDKInterface {
  /**
   * Sends a stream configuration update command to the shell.
   *
   * @param config The new configuration for the shell layer.
   */
  fun sendShellLayerConfigCommand(config: VrShellLayerConfig)

  /**
   * Opens the passthrough settings activity.
   *
   * @param context The context to launch the activity from.
   */
  fun launchPassthroughSettings(context: Context)

  /**
   * Opens the QUEST_LINK settings activity.
   *
   * @param context The context to launch the activity from.
   */
  fun launchQuestLinkSettings(context: Context)

  /**
   * Prompts user to add a new device.
   */
  fun launchAddDeviceModal()

  /**
   * Opens a browser with the specified URL.
   *
   * @param context The context to launch the browser from.
   * @param url The URL to open in the browser.
   */
  fun openBrowser(context: Context?, url: String)

  /**
   * Launches the GTK upsell screen.
   *
   * @param context The context to launch from.
   */
  fun launchGtkUpsell(context: Context?)

  /**
   * Launches a new streaming instance.
   *
   * @param context The context used to launch the new instance.
   * @param extras Optional bundle containing configuration data for the new instance.
   */
  fun launchNewInstance(context: Context, extras: Bundle? = null)

  /**
   * Enables or disables a specific layer.
   *
   * @param layerId The ID of the layer.
   * @param enabled True to enable the layer, false to disable.
   */
  fun enableLayer(layerId: String, enabled: Boolean)

  /**
   * Changes the scale of a specific layer.
   *
   * @param layerId The ID of the layer.
   * @param scaleX The new X scale.
   * @param scaleY The new Y scale.
   */
  fun changeLayerScale(layerId: String, scaleX: Double, scaleY: Double)

  /**
   * Sets the stereo mode for a specific layer.
   *
   * @param layerId The ID of the layer.
   * @param mode The stereo mode.
   */
  fun layerStereo(layerId: String, mode: StereoMode)

  /**
   * Resizes a specific layer.
   *
   * @param layerId The ID of the layer.
   * @param width The new width of the layer.
   * @param height The new height of the layer.
   * @param onComplete A callback to be invoked when the resize operation is complete.
   */
  fun layerResize(layerId: String, width: Int, height: Int, onComplete: () -> Unit = {})

  /**
   * Moves a specific layer by an offset.
   *
   * @param layerId The ID of the layer.
   * @param x The x offset.
   * @param y The y offset.
   */
  fun layerOffset(layerId: String, x: Int, y: Int)

  /** A flow of layer properties. */
  val layerProperties: StateFlow<LayerProperties?>

  /**
   * Suppresses the connect button.
   *
   * @param context The application context, or null.
   * @param source The source of the suppression request.
   */
  suspend fun suppressConnectButton(context: Context?, source: SuppressionSource)

  /**
   * Requests app permissions for Windows App hosts.
   *
   * @param serverAddress The hostname or IP address of the target server.
   */
  fun launchWindowsAppPermissionsRequest(serverAddress: String)
}
