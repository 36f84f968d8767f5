/*
 * Holds a displayable error with a code, title and message, using hand-written equality and
 * hashing.
 */
package com.lorletix.remotedesktop.utils.errorhandler.impl

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(
    toString_uniqueJvmName = Mode.OMIT,
    equalsHashCode = Mode.KEEP
) data class Error(
    val displayableError: ErrorHandler.DisplayableError,
    val errorCode: Int,
    val title: String,
    val message: String,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Error) return false

    // The displayable error is compared by identity, not equals, so two errors match only when
    // they share the same instance.
    if (displayableError !== other.displayableError) return false
    if (errorCode != other.errorCode) return false
    if (title != other.title) return false
    if (message != other.message) return false

    return true
  }

  override fun hashCode(): Int {
    // The hash combines the same four fields that equals checks, so equal errors hash alike.
    var result = displayableError.hashCode()
    result = 31 * result + errorCode
    result = 31 * result + title.hashCode()
    result = 31 * result + message.hashCode()
    return result
  }
}
