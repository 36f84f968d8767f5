/*
 * Builds an action that ignores its Context and saves the auto-open theater view setting as false.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.content.Context

internal fun DisableAutoOpenTheaterViewAction(viewModel: DebugOverlayViewModel): Function1<Context, Unit> = {
    viewModel.userSettingsStorage.setAutoOpenTheaterView(false)
}
