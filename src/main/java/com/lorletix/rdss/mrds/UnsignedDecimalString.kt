/*
 * Formats a Long as unsigned base 10, so -1 gives 18446744073709551615.
 */
package com.lorletix.rdss.mrds

fun Long.toUnsignedDecimalString(): String {
    return this.toUnsignedRadixString(10)
}
