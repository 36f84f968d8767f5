/*
 * Holds the session-restore timeouts and delays in milliseconds, and the directions for new
 * panels: openPanels places the first extra panel RELATIVE_RIGHT, the second RELATIVE_LEFT and the
 * third RELATIVE_TOP.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import com.lorletix.remotedesktop.externalsdk.coresdk.PanelTargetDirection

private const val TIMEOUT_TO_RESIZE_INITIAL_PANEL_MS: Long = 2000
private const val TIMEOUT_TO_POSITION_ALL_WINDOWS_MS: Long = 2000
private const val DELAY_BEFORE_STORING_SESSION_MS: Long = 200
private const val TIMEOUT_FOR_SAVING_SESSION: Long = 30000
private const val TAG = "SessionRestoreInteractor"
internal val DIRECTIONS =
  listOf(
    PanelTargetDirection.RELATIVE_RIGHT,
    PanelTargetDirection.RELATIVE_LEFT,
    PanelTargetDirection.RELATIVE_TOP,
  )
