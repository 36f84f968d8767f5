/*
 * next() cycles DEFAULT, HIDDEN, SHOWN, DEFAULT; only HIDDEN hides, and any non-DEFAULT state
 * counts as an override.
 */
package com.lorletix.remotedesktop.data.repo.usersettings

enum class WhiteDotVisibility {
  DEFAULT,
  HIDDEN,
  SHOWN;

  fun next(): WhiteDotVisibility =
      when (this) {
        DEFAULT -> HIDDEN
        HIDDEN -> SHOWN
        SHOWN -> DEFAULT
      }

  fun shouldHide() = this == HIDDEN

  fun isOverrideSet() = this != DEFAULT
}
