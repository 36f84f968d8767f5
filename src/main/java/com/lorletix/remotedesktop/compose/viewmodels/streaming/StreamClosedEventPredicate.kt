/*
 * A predicate that is true only for server events whose status is STREAM_CLOSED.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus

internal fun isStreamClosedEvent(event: ServerEvent): Boolean {
    return event.status == StreamingStatus.STREAM_CLOSED
}
