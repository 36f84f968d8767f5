package com.lorletix.rdss

/**
 * T is unconstrained, so value itself may be null.
 */
data class Success<T>(val value: T) : Result()
