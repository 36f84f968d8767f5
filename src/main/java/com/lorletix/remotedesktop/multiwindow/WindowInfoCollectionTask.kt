/*
 * Keeps one window's stored window info in step with the client's stream, skipping values the
 * manager judges approximately equal, and updates the layout after each accepted value.
 */
package com.lorletix.remotedesktop.multiwindow

import com.lorletix.remotedesktop.shellenv.VolumetricWindowManagerClient
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.flow.distinctUntilChanged

internal class WindowInfoCollectionTask(
    private val client: VolumetricWindowManagerClient,
    private val manager: MultiWindowManager,
    private val window: WindowContext
) {

  /**
   * Suspends until the stream completes or the collecting coroutine is cancelled.
   */
  suspend fun run() =
      client.windowInfo
          .distinctUntilChanged(manager::windowInfoApproximatelyEqual)
          .collect { newInfo ->
            window.windowInfo = newInfo
            manager.updateLayout()
          }
}
