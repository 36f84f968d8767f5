/*
 * Formats a Long in a radix, treating negative values as unsigned 64-bit numbers.
 */
package com.lorletix.rdss.mrds

fun Long.toUnsignedStringRadix(radix: Int): String {
    // special cases
    if (this == 0L) {
        return "0"
    }
    // Positive values need no unsigned handling.
    if (this > 0) {
        return java.lang.Long.toString(this, radix)
    }

    var _radix = radix
    // Radixes outside 2..36 are replaced by 10.
    if (_radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
        _radix = 10
    }

    var value = this
    val len = 64 // max number of bits
    var offset = len
    val zerobuf = CharArray(len)

    // power-of-two radix: emit digits by masking and shifting
    if ((_radix and (_radix - 1)) == 0) {
        // Example: radix 8 shifts by 3 and masks with 7, so Long.MIN_VALUE gives a 1 followed by
        // 21 zeros.
        val shift = Integer.numberOfTrailingZeros(_radix)
        val radixMinusOne = _radix - 1
        do {
            zerobuf[--offset] = Character.forDigit((value and radixMinusOne.toLong()).toInt(), _radix)
            value = value ushr shift
        } while (value != 0L)
    } else {
        var current = value
        var quot = when {
            // even radix: halve both operands so the signed division works on a non-negative value
            (_radix and 1) == 0 -> (current ushr 1) / (_radix ushr 1)
            else -> java.lang.Long.divideUnsigned(current, _radix.toLong())
        }
        // For Long.MIN_VALUE in radix 10, quot = 4611686018427387904 / 5 = 922337203685477580 and
        // rem = 8, the last digit of 9223372036854775808.
        var rem = current - _radix * quot
        zerobuf[--offset] = Character.forDigit(rem.toInt(), _radix)
        while (quot > 0) {
            current = quot
            quot = current / _radix
            rem = current - _radix * quot
            zerobuf[--offset] = Character.forDigit(rem.toInt(), _radix)
        }
    }
    // Digits were written right to left, so the string starts at offset.
    return String(zerobuf, offset, zerobuf.size - offset)
}
