/*
 * Names the timestamp-key prefix and log tag for the encrypted store.
 */
package com.lorletix.auth.libraries.accountauth.securestore

internal const val ENCRYPTED_PREF_LAST_UPDATE_TIME_KEY: String = "last_update_time_key"

internal const val ENCRYPTED_PREF_TAG: String = "EncryptedSharedPrefSecureStore"
