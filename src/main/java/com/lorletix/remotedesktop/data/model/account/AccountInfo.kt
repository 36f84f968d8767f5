/*
 * Carries a user's account name, email, profile image URL and an isMMA flag as a value object,
 * with a default for every field.
 */
package com.lorletix.remotedesktop.data.model.account

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

@DataClassGenerate(equalsHashCode = Mode.KEEP, toString_uniqueJvmName = Mode.OMIT)
data class AccountInfo(
    val name: String = "",
    val email: String = "",
    val profileImageUrl: String = "",
    val isMMA: Boolean = false,
) : DataClassSuper() {
  companion object {
    /**
     * Shared instance with every field at its default; since equals and hashCode are kept, a
     * no-argument AccountInfo() compares equal to it.
     */
    val EMPTY = AccountInfo(name = "", email = "", profileImageUrl = "", isMMA = false)
  }
}
