/*
 * Extends a supplied comparator so that displays tying on it are then ordered by vertical
 * position, smallest first.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import com.lorletix.remotedesktop.data.model.streamingsession.SessionDisplay

private class AlignPanelsPositionYComparator(private val previous: Comparator<SessionDisplay>) :
    Comparator<SessionDisplay> {
  override fun compare(o1: SessionDisplay, o2: SessionDisplay): Int =
      previous.thenBy { it.positionY }.compare(o1, o2)
}
