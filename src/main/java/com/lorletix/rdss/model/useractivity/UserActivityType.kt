/*
 * Integer-coded kinds of user activity, with a reverse lookup from the code.
 */
package com.lorletix.rdss.model.useractivity

enum class UserActivityType(val code: Int) {
  MOUSE(0),
  KEYBOARD(1);

  companion object {
    fun from(code: Int): UserActivityType {
      // Unmatched codes, such as 5, fall back to MOUSE instead of failing.
      return entries.find { it.code == code } ?: MOUSE
    }
  }
}
