package com.lorletix.rdss

/**
 * Methods return [Result] values to represent the success or failure of the operation.
 */
sealed class Result<out T : Any, out E : Any>

/**
 * Returns true if the [Result] is successful and contains a value.
 */
fun <T : Any, E : Any> Result<T, E>.hasValue(): Boolean = this is Success

/**
 * Returns the value wrapped in the [Result].
 */
fun <T : Any, E : Any> Result<T, E>.value(): T = (this as Success).value

/**
 * Returns the error wrapped in the [Result].
 */
fun <T : Any, E : Any> Result<T, E>.error(): E = (this as Failure).error
