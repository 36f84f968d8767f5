/*
 * Models server events as a sealed set in which each event carries a StreamingStatus, and its
 * variants add nothing, a display ID, or a full MrdsDisplay.
 */
package com.lorletix.rdss.model.status

import com.lorletix.rdss.model.display.MrdsDisplay

sealed class ServerEvent(val status: StreamingStatus) {
    class Status(streamStatus: StreamingStatus) : ServerEvent(streamStatus)

    class DisplayEvent(streamStatus: StreamingStatus, val displayId: Long) :
        ServerEvent(streamStatus)

    class DisplayInfo(streamStatus: StreamingStatus, val display: MrdsDisplay) :
        ServerEvent(streamStatus)
}
