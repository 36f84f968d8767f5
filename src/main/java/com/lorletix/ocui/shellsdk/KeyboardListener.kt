/*
 * Callback contract with a single method, onKeyboardActionKey, that takes and returns nothing.
 */
package com.lorletix.ocui.shellsdk

import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.proguard.annotations.DoNotStripAny

@DoNotStripAny
interface KeyboardListener {
  @DoNotStrip fun onKeyboardActionKey()
}
