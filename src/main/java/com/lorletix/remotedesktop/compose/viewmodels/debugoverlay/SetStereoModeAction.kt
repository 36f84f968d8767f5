/*
 * Passes a stereo mode string unchanged to the view model's setStereoMode.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

internal fun SetStereoModeAction(viewModel: DebugOverlayViewModel): Function1<String, Unit> = { stereoMode: String ->
    viewModel.setStereoMode(stereoMode)
}
