/*
 * Trackpad actions with fixed integer codes; from() turns a code back into an action.
 */
package com.lorletix.rdss.model.remoteinput

enum class PCTrackpadAction(val code: Int) {
  DOWN(0),
  MOVE(1),
  UP(2),
  CANCEL(3);

  companion object {
    /**
     * Scans the entries for the first matching code, and unknown codes fall back to DOWN. For
     * example, from(2) is UP but from(9) is DOWN.
     */
    fun from(code: Int): PCTrackpadAction {
      return entries.firstOrNull { it.code == code } ?: DOWN
    }
  }
}
