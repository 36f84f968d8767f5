/*
 * Orders windows by their foreground flag in Boolean order, so background windows (false) sort
 * before foreground ones (true).
 */
package com.lorletix.remotedesktop.multiwindow

import com.lorletix.remotedesktop.windowcontext.WindowContext

class ForegroundComparator : Comparator<WindowContext> {
  override fun compare(o1: WindowContext, o2: WindowContext): Int {
    return o1.isForeground.value.compareTo(o2.isForeground.value)
  }
}
