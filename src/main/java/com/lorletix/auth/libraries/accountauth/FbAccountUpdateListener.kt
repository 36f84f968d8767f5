package com.lorletix.auth.libraries.accountauth

/** Told when the Facebook account is marked logged in or logged out (fbAccountLoggedOut). */
interface FbAccountUpdateListener {
  fun onLogin()

  fun onLogout()
}
