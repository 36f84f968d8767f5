/*
 * Extension helpers that inspect and unwrap an Expected by checking whether it is Ok or Err.
 */
@file:JvmName("ExpectedKt")

package com.lorletix.runtimeipc

fun <T, E> Expected<T, E>.isOk(): Boolean = this is Ok<T>

fun <T, E> Expected<T, E>.isErr(): Boolean = this is Err

fun <T, E> Expected<T, E>.valueOrNull(): T? = if (this is Ok) value else null

fun <T, E> Expected<T, E>.valueOrDefault(default: T): T = if (this is Ok) value else default

/**
 * Throws RuntimeException on anything but Ok; valueOrNull or valueOrDefault avoid the throw.
 */
fun <T, E> Expected<T, E>.value(): T {
  if (this !is Ok) {
      throw RuntimeException("Expected is not Ok")
  }
  return value
}

fun <T, E> Expected<T, E>.error(): E {
  if (this !is Err) {
      throw RuntimeException("Expected is not Err")
  }
  return error
}
