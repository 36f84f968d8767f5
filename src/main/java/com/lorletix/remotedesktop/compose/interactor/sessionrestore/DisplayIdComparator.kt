/*
 * Adds the display id as a tie-breaker after a supplied comparator, so entries that are otherwise
 * equal are ordered by ascending id.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

private class DisplayIdComparator(
    private val previous: Comparator<SessionRestoreInteractor.MrdsDisplayAndSize>
) : Comparator<SessionRestoreInteractor.MrdsDisplayAndSize> {
  override fun compare(
      o1: SessionRestoreInteractor.MrdsDisplayAndSize,
      o2: SessionRestoreInteractor.MrdsDisplayAndSize
  ): Int = previous.thenBy { it.display.displayId }.compare(o1, o2)
}
