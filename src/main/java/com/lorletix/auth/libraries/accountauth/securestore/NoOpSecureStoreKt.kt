/*
 * Log tag for the no-op store's startup warning.
 */
package com.lorletix.auth.libraries.accountauth.securestore

internal const val NO_OP_SECURE_STORE_TAG: String = "NoOpSecureStore"
