/*
 * When invoked, looks up the display by id, applies mutate(true), swaps it into the service's
 * display list and notifies onDisplayShown.
 */
package com.lorletix.rdss.api.service

import com.lorletix.rdss.model.display.mutate

internal class ShowDisplayMutateResult(
    private val service: RDSSNativeService,
    private val displayId: Long
) : () -> Unit {

    override fun invoke() {
        val display = service.getDisplayById(displayId)
            ?.mutate(true)
        // A null lookup leaves the list untouched and sends no notification; filter copies the
        // matches first, so the list is not changed while being iterated.
        if (display != null) {
            // Replace any stale entries for this display with the updated one
            service.displaysList
                .filter { it.displayId == displayId }
                .forEach(service.displaysList::remove)
            service.displaysList.add(display)
            service.onDisplayShown(display)
        }
    }
}
