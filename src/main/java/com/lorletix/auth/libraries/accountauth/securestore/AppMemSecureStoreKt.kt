/*
 * Names the timestamp-key prefix and log tag for the in-memory store.
 */
package com.lorletix.auth.libraries.accountauth.securestore

internal const val APP_MEM_LAST_UPDATE_TIME_KEY: String = "last_update_time_key"

internal const val APP_MEM_SECURE_STORE_TAG = "AppMemSecureStore"
