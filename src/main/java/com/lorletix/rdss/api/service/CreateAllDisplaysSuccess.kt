/*
 * Handles a batch display result by rebuilding the service's display list from the shown displays,
 * then reporting the whole list once and each display one by one.
 */
package com.lorletix.rdss.api.service

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.mutate

/** Success callback for createAndShowAllVirtualDisplays — stores the shown displays and notifies. */
private class CreateAllDisplaysSuccess(private val service: RDSSNativeService) :
    (List<MrdsDisplay>) -> Unit {
  override fun invoke(displays: List<MrdsDisplay>) {
    BLog.i(
        "RDSSNativeService",
        "createAndShowAllVirtualDisplays: success callback for ${displays.size} displays",
    )
    // Clearing first leaves only this batch in the list, so an empty result leaves it empty; each
    // display is stored in its mutate(true) form.
    service.displaysList.clear()
    for (display in displays) {
      service.displaysList.add(display.mutate(true))
    }
    // The batch notification fires before the per-display ones, and both read the stored list
    // rather than the raw input.
    service.onAllVirtualDisplaysShown(service.displaysList)
    for (display in service.displaysList) {
      service.onDisplayShown(display)
    }
  }
}
