package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

/** SettingsScreenState is the type encapsulating the various states of the settings screen. */
enum class SettingsScreenState {
  HIDDEN,
  PEEKING,
  MAIN,
  DISPLAY_RESOLUTION,
  DISPLAY_FORMAT,
  AUDIO_FORWARDING;

  /**
   * PEEKING counts as closed, so isOpen holds only from MAIN onward.
   */
  fun isClosed(): Boolean = this == HIDDEN || this == PEEKING

  fun isOpen(): Boolean = !isClosed()

  fun isInSubMenus(): Boolean = isOpen() && this != MAIN

  /**
   * Levels rise with depth, and all three sub-menus share level 3, so the level cannot tell them
   * apart.
   */
  fun visibilityLevel(): Int {
    return when (this) {
      HIDDEN -> 0
      PEEKING -> 1
      MAIN -> 2
      DISPLAY_RESOLUTION,
      DISPLAY_FORMAT,
      AUDIO_FORWARDING -> 3
    }
  }
}
