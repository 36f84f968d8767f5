package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import androidx.lifecycle.viewmodel.CreationExtras
import com.lorletix.remotedesktop.windowcontext.WindowContext

/**
 * Initializer used by the view model factory to create a DebugOverlayViewModel
 * for the given window context.
 */
private class DebugOverlayViewModelInitializer(private val windowContext: WindowContext) 
    : Function1<CreationExtras, DebugOverlayViewModel> {
    /**
     * The CreationExtras argument is ignored; the view model is built only from the captured
     * window context.
     */
    override fun invoke(initializerBuilder: CreationExtras): DebugOverlayViewModel {
        return DebugOverlayViewModel(windowContext)

    }
}
