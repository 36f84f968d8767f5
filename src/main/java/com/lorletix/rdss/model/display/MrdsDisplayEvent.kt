/*
 * Maps native integer codes 0 to 3 onto display events.
 */
package com.lorletix.rdss.model.display

enum class MrdsDisplayEvent(val value: Int) {
  DISPLAY_EVENT_ADDED(0),
  DISPLAY_EVENT_REMOVED(1),
  DISPLAY_EVENT_UPDATED(2),
  DISPLAY_EVENT_RELAYOUT(3);

  companion object {
    /**
     * Any unmatched code, such as 7, falls back to DISPLAY_EVENT_ADDED.
     */
    fun from(nativeValue: Int): MrdsDisplayEvent {
      return entries.firstOrNull { it.value == nativeValue } ?: DISPLAY_EVENT_ADDED
    }
  }
}
