package com.facebook.quicklog

import com.facebook.quicklog.constants.SampleMethod
import com.facebook.quicklog.constants.SampleSource

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Low-level utilities for packing and unpacking `QPerformanceLogger` sampling specs.
 */
object SamplingSpecUtils {
    /**
     * The low 32 bits hold Int.MAX_VALUE, not -1, so isMissingConfig is false for this spec.
     */
    @JvmField
    val DO_NOT_TRACE: Long = packSampleSpec(Int.MAX_VALUE, 3)

    /**
     * Packs to 0x0007000100000001: source 7, method 1, value 1.
     */
    @JvmField
    val ALWAYS_ON: Long = packSampleSpec(1, 7)

    /** Checks whether the given (packed) sampling `spec` indicates missing sampling data. */
    @JvmStatic
    fun isMissingConfig(samplingSpec: Long): Boolean = samplingSpec.toInt() == -1

    // Layout: source in bits 48..55, method in bits 32..39 (always 1 here), value in the low 32 bits.
    @JvmStatic
    fun packSampleSpec(value: Int, @SampleSource source: Int): Long =
        (source.toLong() shl 48) or (value.toLong() and 0xffffffffL) or 0x100000000L

    /**
     * Reads bits 32..39. Specs built by packSampleSpec always give 1 here.
     */
    @JvmStatic
    @SampleMethod
    fun unpackSampleMethod(samplingSpec: Long): Int = ((samplingSpec shr 32) and 0xffL).toInt()

    @JvmStatic
    @SampleSource
    fun unpackSampleSource(samplingSpec: Long): Int = ((samplingSpec shr 48) and 0xffL).toInt()
}
