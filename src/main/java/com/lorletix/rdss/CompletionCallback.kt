package com.lorletix.rdss

/**
 * A utility function to create a callback that can only call the callback function once. Subsequent
 * callback attempts will return false.
 *
 * @param callback the callback function to be wrapped
 */
fun <T> CompletionCallback(callback: (T) -> Unit): (T) -> Boolean {
  // Cleared before invoking, so a re-entrant call from inside callback returns false instead of
  // running it twice.
  var innerCallback: ((T) -> Unit)? = callback
  val wrapper: (T) -> Boolean = { input: T ->
    innerCallback?.let { innerCb ->
      innerCallback = null
      innerCb(input)
      true
    } ?: false
  }
  return wrapper
}
