/*
 * Suspends until the manager's windows flow emits a non-empty list, then returns that list.
 */
package com.lorletix.remotedesktop.multiwindow

import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

class ResetLastWindowSizeResult(private val manager: MultiWindowManager) {
    /**
     * Empty lists are skipped, and if the flow completes without a non-empty one, first throws
     * NoSuchElementException.
     */
    suspend operator fun invoke(): List<WindowContext> =
            manager.windows
                    .filter { it.isNotEmpty() }
                    .first()
}
