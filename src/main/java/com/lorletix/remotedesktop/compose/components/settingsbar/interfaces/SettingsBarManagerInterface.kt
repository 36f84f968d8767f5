package com.lorletix.remotedesktop.compose.components.settingsbar.interfaces

import android.content.res.Resources
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import horizonos.app.volumetricwindow.VolumetricWindowManager
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for managing SettingsBar UI elements
 * This define the entry points and interface to access features to control settings bar
 */
interface SettingsBarManagerInterface {

  /**
   * Activities are keyed by windowId, the same key that getInstance and remove take.
   */
  fun registerActivity(
      windowId: String,
      vwManager: VolumetricWindowManager,
      mainExecutor: Executor,
      resources: Resources,
      coreSDK: CoreSDK
  )

  /**
   * Nullable result: callers must handle a windowId that has no instance.
   */
  fun getInstance(windowId: String): SettingsBarInstanceInterface?

  fun toggleDetachedSettings(enabled: Boolean)

  /**
   * Observable form of isVisible; both describe the same visibility.
   */
  fun isVisibleFlow(): StateFlow<Boolean>

  fun isVisible(): Boolean

  fun remove(windowId: String)
}
