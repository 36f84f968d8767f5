/*
 * Orders session displays from left to right by their horizontal position, the first key for
 * sorting panels into alignment.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import com.lorletix.remotedesktop.data.model.streamingsession.SessionDisplay

private class AlignPanelsPositionXComparator : Comparator<SessionDisplay> {
  override fun compare(o1: SessionDisplay, o2: SessionDisplay): Int =
      compareBy<SessionDisplay> { it.positionX }.compare(o1, o2)
}
