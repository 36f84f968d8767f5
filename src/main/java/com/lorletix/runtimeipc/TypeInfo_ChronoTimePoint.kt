/*
 * Serializes a time point as a raw long already counted in the unit, with no conversion, so the
 * unit only supplies the type name. It is memcopyable, 8-aligned and fixed size.
 */
package com.lorletix.runtimeipc

import java.io.IOException

class TypeInfo_ChronoTimePoint(private val unit: ChronoUnit) : TypeInfo(java.lang.Long.TYPE, unit.cppTimePointName) {
    override val fullName: String
        get() = unit.cppTimePointName

    init {
        canMemCopy = true
        alignment = 8
        isFixedSize = true
    }

    override fun serializeToBytes(`object`: Any?, writer: Writer): Boolean {
        // Only a Long argument is written; anything else returns false.
        val obj = `object` as? Long
        return if (obj != null) {
            writer.writeLong(obj)
        } else {
            false
        }
    }

    @Throws(IOException::class)
    override fun serializeFromBytes(reader: Reader): Any? {
        return reader.readLong()
    }
}
