/*
 * Joins arrays of strings, ints, longs, doubles or booleans into one string with ",,," between
 * elements, and gives an empty string for an empty array. Each overload builds the result in a
 * StringBuilder, appends the separator after every element, and then cuts the last three
 * characters.
 */
package com.facebook.quicklog

import kotlin.jvm.JvmStatic

object AnnotationUtils {
  @JvmStatic
  fun toString(array: Array<String>): String {
    if (array.isEmpty()) {
      return ""
    }
    val builder = StringBuilder()
    for (loc in array) {
      builder.append(loc).append(",,,")
    }
    // For [1, 2] the builder holds "1,,,2,,," (8 chars), and setLength(5) leaves "1,,,2". The
    // isNotEmpty check is always true here because empty arrays have already returned.
    builder.setLength(builder.length - if (array.isNotEmpty()) 3 else 0)
    return builder.toString()
  }

  @JvmStatic
  fun toString(array: IntArray): String {
    if (array.isEmpty()) {
      return ""
    }
    val builder = StringBuilder()
    for (loc in array) {
      builder.append(loc).append(",,,")
    }
    builder.setLength(builder.length - if (array.isNotEmpty()) 3 else 0)
    return builder.toString()
  }

  @JvmStatic
  fun toString(array: LongArray): String {
    if (array.isEmpty()) {
      return ""
    }
    val builder = StringBuilder()
    for (loc in array) {
      builder.append(loc).append(",,,")
    }
    builder.setLength(builder.length - if (array.isNotEmpty()) 3 else 0)
    return builder.toString()
  }

  @JvmStatic
  fun toString(array: DoubleArray): String {
    if (array.isEmpty()) {
      return ""
    }
    val builder = StringBuilder()
    for (loc in array) {
      builder.append(loc).append(",,,")
    }
    builder.setLength(builder.length - if (array.isNotEmpty()) 3 else 0)
    return builder.toString()
  }

  @JvmStatic
  fun toString(array: BooleanArray): String {
    if (array.isEmpty()) {
      return ""
    }
    val builder = StringBuilder()
    for (loc in array) {
      builder.append(loc).append(",,,")
    }
    builder.setLength(builder.length - if (array.isNotEmpty()) 3 else 0)
    return builder.toString()
  }
}
