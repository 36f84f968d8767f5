/*
 * Serializes kotlin.time.Duration as a single long count in the given ChronoUnit, marked
 * memcopyable, fixed size and 8-aligned, and named by the unit's duration name.
 */
package com.lorletix.runtimeipc

import java.io.IOException
import kotlin.time.Duration

class TypeInfo_ChronoDuration(private val unit: ChronoUnit) : TypeInfo(Duration::class.java, unit.cppDurationName) {
    override val fullName: String
        get() = unit.cppDurationName

    init {
        canMemCopy = true
        alignment = 8
        isFixedSize = true
    }

    override fun serializeToBytes(`object`: Any?, writer: Writer): Boolean {
        // Null or non-Duration input writes nothing and returns false; otherwise the unit converts
        // the duration into its count.
        val obj = `object` as? Duration
        return if (obj != null) {
            writer.writeLong(unit.toCount(obj))
        } else {
            false
        }
    }

    @Throws(IOException::class)
    override fun serializeFromBytes(reader: Reader): Any? {
        return unit.fromCount(reader.readLong())
    }
}
