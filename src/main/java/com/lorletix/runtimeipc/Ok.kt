/*
 * Wraps a non-null success value as an Expected whose error type is Nothing.
 */
package com.lorletix.runtimeipc

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@DataClassGenerate
public data class Ok<Value : Any>(val value: Value) : Expected<Value, Nothing>
