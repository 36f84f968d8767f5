/*
 * An immutable value that holds a network name plus Wi-Fi and internet flags, compared by value.
 */
package com.lorletix.remotedesktop.data.model.networkstatus

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

data class NetworkStatus(
    val name: String,
    val hasWifi: Boolean,
    val hasInternet: Boolean
) : DataClassSuper()
