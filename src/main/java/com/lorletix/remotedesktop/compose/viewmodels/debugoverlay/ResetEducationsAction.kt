/*
 * Has the view model's user education manager reset its educations; the Context is ignored.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.content.Context

internal fun ResetEducationsAction(viewModel: DebugOverlayViewModel): Function1<Context, Unit> = {
    viewModel.userEducationManager.resetEducations()
}
