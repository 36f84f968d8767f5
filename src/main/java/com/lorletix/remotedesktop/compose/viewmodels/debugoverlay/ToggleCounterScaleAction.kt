/*
 * Turns the view model's toggleCounterScale into a Context action; the Context is ignored.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.content.Context

internal fun ToggleCounterScaleAction(viewModel: DebugOverlayViewModel): Function1<Context, Unit> = {
    viewModel.toggleCounterScale()
}
