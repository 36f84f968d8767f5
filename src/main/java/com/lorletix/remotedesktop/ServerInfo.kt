/*
 * App-side value type for a server. The from function maps a null AIDL object to null, and
 * converts status and type through their own from functions.
 */
package com.lorletix.remotedesktop

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

data class ServerInfo(
    val id: String,
    val name: String,
    val status: ServerStatus,
    val type: ServerType,
) : DataClassSuper() {
  companion object {
    fun from(info: com.lorletix.rd.aidl.ServerInfo?): ServerInfo? =
        info?.let {
          ServerInfo(it.id, it.name, ServerStatus.from(it.status), ServerType.from(it.type))
        }
  }
}
