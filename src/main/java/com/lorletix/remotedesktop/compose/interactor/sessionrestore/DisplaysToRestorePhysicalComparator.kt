/*
 * Puts physical displays before virtual ones: the key negates isPhysical, and false sorts before
 * true, so physical entries come first.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

private class DisplaysToRestorePhysicalComparator :
    Comparator<SessionRestoreInteractor.MrdsDisplayAndSize> {
  override fun compare(
      o1: SessionRestoreInteractor.MrdsDisplayAndSize,
      o2: SessionRestoreInteractor.MrdsDisplayAndSize
  ): Int = compareBy<SessionRestoreInteractor.MrdsDisplayAndSize> { !it.display.isPhysical }.compare(o1, o2)
}
