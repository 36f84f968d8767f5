/*
 * Wraps each annotate overload, each getter, size and clear of the base list in a method that
 * locks this instance, so calls from different threads run one at a time. Each override does
 * nothing but delegate to the superclass under that lock.
 */
package com.facebook.quicklog

import android.util.Pair

/** Thread-safe variant of [AnnotationsList]; every access is synchronized. */
class SynchronizedAnnotationsList : AnnotationsList() {
    /**
     * The lock is held for a single call only. A caller that reads size and then indexes by
     * position must hold synchronized(this) around both steps, or another thread's annotate or
     * clear may change the list in between.
     */
    @Synchronized
    override fun annotate(key: String?, value: String?): Int = super.annotate(key, value)

    @Synchronized
    override fun annotate(key: String?, value: Int): Int = super.annotate(key, value)

    @Synchronized
    override fun annotate(key: String?, value: Long): Int = super.annotate(key, value)

    @Synchronized
    override fun annotate(key: String?, value: Double): Int = super.annotate(key, value)

    @Synchronized
    override fun annotate(key: String?, values: Array<String?>): Int = super.annotate(key, values)

    @Synchronized
    override fun annotate(key: String?, values: IntArray): Int = super.annotate(key, values)

    @Synchronized
    override fun annotate(key: String?, values: DoubleArray): Int = super.annotate(key, values)

    @Synchronized
    override fun annotate(key: String?, values: LongArray): Int = super.annotate(key, values)

    @Synchronized
    override fun annotate(key: String?, value: Boolean): Int = super.annotate(key, value)

    @Synchronized
    override fun annotate(key: String?, values: BooleanArray): Int = super.annotate(key, values)

    @Synchronized override fun size(): Int = super.size()

    /**
     * Values and types are gathered in one locked call, so no write from another thread can land
     * between reading the two lists.
     */
    @Synchronized override fun getValuesWithTypes(): Pair<List<String>, List<Int>> = super.getValuesWithTypes()

    /**
     * Calling this and then getTypesAsList takes the lock twice, so a write may land in between.
     * Use getValuesWithTypes when the two lists must match.
     */
    @Synchronized override fun getValuesAsList(): List<String> = super.getValuesAsList()

    @Synchronized @AnnotationType override fun getTypesAsList(): List<Int> = super.getTypesAsList()

    /**
     * An index taken from an earlier size or list call may no longer be valid here if another
     * thread cleared the list in the meantime.
     */
    @Synchronized override fun getKey(index: Int): String? = super.getKey(index)

    @Synchronized override fun getValueAsString(index: Int): String? = super.getValueAsString(index)

    @Synchronized override fun getBoolValue(index: Int): Boolean = super.getBoolValue(index)

    @Synchronized override fun getIntValue(index: Int): Int = super.getIntValue(index)

    @Synchronized override fun getLongValue(index: Int): Long = super.getLongValue(index)

    @Synchronized override fun getDoubleValue(index: Int): Double = super.getDoubleValue(index)

    @Synchronized override fun getStringValue(index: Int): String? = super.getStringValue(index)

    @Synchronized
    override fun getBooleanArrayValue(index: Int): BooleanArray = super.getBooleanArrayValue(index)

    @Synchronized override fun getDoubleArrayValue(index: Int): DoubleArray = super.getDoubleArrayValue(index)

    @Synchronized override fun getIntArrayValue(index: Int): IntArray = super.getIntArrayValue(index)

    @Synchronized override fun getLongArrayValue(index: Int): LongArray = super.getLongArrayValue(index)

    @Synchronized override fun getStringArrayValue(index: Int): Array<String?> = super.getStringArrayValue(index)

    @Synchronized @AnnotationType override fun getType(index: Int): Int = super.getType(index)

    /**
     * Clear takes the same lock, so it waits for any annotate or getter already running on this
     * list to finish.
     */
    @Synchronized override fun clear() = super.clear()
}
