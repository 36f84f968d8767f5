package com.lorletix.auth.libraries.accountauth

/** Told after the preferred Instagram account name is saved or reset. */
interface IgPreferredAccountUpdateListener {
  fun onIgPreferredAccountUpdated()

  fun onIgPreferredAccountRemoved()
}
