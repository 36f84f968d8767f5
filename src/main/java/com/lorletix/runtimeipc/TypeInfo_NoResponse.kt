/*
 * A singleton type info whose two serialization methods both throw, so it can only be referred to
 * and never used to read or write data. Type_NoResponse is the same object, exposed to Java as a
 * field.
 */
package com.lorletix.runtimeipc

import kotlin.jvm.JvmField

object TypeInfo_NoResponse : TypeInfo(TypeInfo_NoResponse::class.java, "NoResponse") {
    // Cached instance
    @JvmField
    val Type_NoResponse: TypeInfo_NoResponse = TypeInfo_NoResponse

    override fun serializeToBytes(obj: Any?, writer: Writer): Boolean {
        throw RuntimeException("TypeInfo_NoResponse::serializeToBytes should not be called.")
    }

    override fun serializeFromBytes(reader: Reader): Any? {
        throw RuntimeException("TypeInfo_NoResponse::serializeFromBytes should not be called")
    }
}
