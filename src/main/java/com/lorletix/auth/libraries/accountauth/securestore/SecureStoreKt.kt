/*
 * Log tag for failures while SecureStore.create builds a store.
 */
package com.lorletix.auth.libraries.accountauth.securestore

internal const val SECURE_STORE_TAG: String = "SecureStore"
