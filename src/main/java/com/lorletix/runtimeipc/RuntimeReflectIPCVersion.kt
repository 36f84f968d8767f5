/*
 * Holds four integer version numbers, internal and custom, each with a patch level, all defaulting
 * to zero.
 */
package com.lorletix.runtimeipc

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

public data class RuntimeReflectIPCVersion (val internalVersion: Int = 0,
    val internalVersionPatch: Int = 0, val customVersion: Int = 0,
    val customVersionPatch: Int = 0) : DataClassSuper();
