/*
 * Wraps the view model's doNetworkOff call as a Context-taking action; the Context is not used.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.content.Context

internal fun DoNetworkOffAction(viewModel: DebugOverlayViewModel): Function1<Context, Unit> = {
    viewModel.doNetworkOff()
}
