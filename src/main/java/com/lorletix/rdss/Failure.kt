/*
 * Error case of Result that holds a non-null error; its value type is Nothing, so it never carries
 * a success value.
 */
package com.lorletix.rdss

data class Failure<E : Any>(val error: E) : Result<Nothing, E>()
