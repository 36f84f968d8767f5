package com.lorletix.auth.libraries.accountauth

/**
 * Android account types of the linked accounts. Each secure store is named
 * "AppSecureStore_<account type>_<name>"; the Oculus provider uses "com.lorletix" as a literal.
 */
object AccountType {
  const val ACCOUNT_TYPE_OCULUS = "com.lorletix"
  const val ACCOUNT_TYPE_META = "com.meta"
  const val ACCOUNT_TYPE_FACEBOOK_SSO = "com.facebook"
  const val ACCOUNT_TYPE_INSTAGRAM_SSO = "com.instagram"
  const val ACCOUNT_TYPE_THREADS_SSO = "com.threads"
}
