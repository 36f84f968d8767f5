/*
 * Log tag used by ConsentNativeService's BLog calls within this module.
 */
@file:JvmName("ConsentNativeServiceKt")

package com.lorletix.remotedesktop.msft.consent.service

internal const val TAG = "ConsentNativeService"
