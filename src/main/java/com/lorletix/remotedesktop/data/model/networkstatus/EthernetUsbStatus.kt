/*
 * A data class that pairs two flags, isAvailable and isAllowed, compared by value.
 */
package com.lorletix.remotedesktop.data.model.networkstatus

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

data class EthernetUsbStatus(val isAvailable: Boolean, val isAllowed: Boolean) : DataClassSuper()
