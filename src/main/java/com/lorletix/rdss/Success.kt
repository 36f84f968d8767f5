/*
 * Success subtype of Result carrying one non-null value; its second type argument is Nothing.
 */
package com.lorletix.rdss

data class Success<T : Any>(val value: T) : Result<T, Nothing>()
