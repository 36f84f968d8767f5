/*
 * A function that ignores its argument and always returns null.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

private object ResolutionItemNoKey : (Any?) -> Any? {
  override fun invoke(item: Any?): Any? = null
}
