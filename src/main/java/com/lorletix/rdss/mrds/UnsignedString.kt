/*
 * Formats a Long as unsigned base 10, so Long.MIN_VALUE gives 9223372036854775808.
 */
package com.lorletix.rdss.mrds

fun Long.toUnsignedString(): String {
    return this.toUnsignedStringRadix(10)
}
