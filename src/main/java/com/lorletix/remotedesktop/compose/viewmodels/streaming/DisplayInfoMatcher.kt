/*
 * Returns the DisplayInfo event when it describes the given display, or null otherwise.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.rdss.model.status.ServerEvent

/**
 * Lambda for matching DisplayInfo events to display IDs.
 */
internal class DisplayInfoMatcher : suspend (ServerEvent?, MrdsDisplay) -> ServerEvent.DisplayInfo? {
    override suspend fun invoke(event: ServerEvent?, display: MrdsDisplay): ServerEvent.DisplayInfo? {
        // An invalid display ID returns null without touching the event. Otherwise the cast needs
        // a non-null DisplayInfo, and any other value throws.
        return if (isValidDisplayId(display.displayId) &&
            (event as ServerEvent.DisplayInfo).display.displayId == display.displayId
        ) {
            // The IDs match, so the same event object is returned.
            event
        } else {
            null
        }
    }
}
