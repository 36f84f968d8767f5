package com.lorletix.auth.libraries.accountauth

/** Told after the preferred Threads account name is saved or reset. */
interface ThPreferredAccountUpdateListener {
  fun onThPreferredAccountUpdated()

  fun onThPreferredAccountRemoved()
}
