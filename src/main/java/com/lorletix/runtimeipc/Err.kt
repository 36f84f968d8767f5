/*
 * Failure case of Expected: holds a non-null error, never a value.
 */
package com.lorletix.runtimeipc

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

data class Err<Error : Any>(val error: Error) : DataClassSuper(), Expected<Nothing, Error>
