/*
 * Passes the float straight to the view model's updateJoystickScrollMultiplier without checking
 * its range here.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

internal fun UpdateJoystickScrollMultiplierAction(viewModel: DebugOverlayViewModel): Function1<Float, Unit> = { value: Float ->
    viewModel.updateJoystickScrollMultiplier(value)
}
