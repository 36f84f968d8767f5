/*
 * Refines a supplied ordering so that, among tied entries, a physical display stored at the origin
 * sorts first. A physical display with no stored entry or a non-origin position sorts last, and
 * virtual displays rank with the origin group.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import com.lorletix.remotedesktop.data.model.streamingsession.SessionDisplay

private class DisplaysToRestoreStoredComparator(
    private val previous: Comparator<SessionRestoreInteractor.MrdsDisplayAndSize>,
    private val storedDisplays: List<SessionDisplay>
) : Comparator<SessionRestoreInteractor.MrdsDisplayAndSize> {
  override fun compare(
      o1: SessionRestoreInteractor.MrdsDisplayAndSize,
      o2: SessionRestoreInteractor.MrdsDisplayAndSize
  ): Int {
    return previous
        .thenBy {
          if (it.display.isPhysical) {
            // firstOrNull takes the first stored entry with a matching id and ignores any later
            // duplicates.
            val storedDisplay =
                storedDisplays.firstOrNull { sessionDisplay ->
                  sessionDisplay.displayId == it.display.displayId
                }
            // A true key sorts last; for example, stored (0,0) gives false, stored (1920,0) gives
            // true, and no id match gives true.
            storedDisplay == null || storedDisplay.positionX != 0 || storedDisplay.positionY != 0
          } else {
            false
          }
        }
        .compare(o1, o2)
  }
}
