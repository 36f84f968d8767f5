/*
 * Builds a NavigationViewModel for a fixed WindowContext as a function from CreationExtras,
 * matching the construction done by the view model's companion factory.
 */
package com.lorletix.remotedesktop.compose.viewmodels.navigation

import androidx.lifecycle.viewmodel.CreationExtras

import com.lorletix.remotedesktop.windowcontext.WindowContext

/**
 * Initializer for NavigationViewModel.
 */
internal class NavigationViewModelInitializer(
    private val windowContext: WindowContext
) : (CreationExtras) -> NavigationViewModel {
    /**
     * The extras are never read; each call constructs a new view model bound to the same
     * windowContext.
     */
    override fun invoke(extras: CreationExtras): NavigationViewModel {
        return NavigationViewModel(
            windowContext = windowContext
        )
    }
}
