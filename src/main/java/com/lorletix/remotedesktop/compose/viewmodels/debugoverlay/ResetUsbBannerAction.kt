/*
 * Asks the view model's user settings storage to reset the USB banner state; the Context is
 * unused.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.content.Context

internal fun ResetUsbBannerAction(viewModel: DebugOverlayViewModel): Function1<Context, Unit> = {
    viewModel.userSettingsStorage.resetUsbBanner()
}
