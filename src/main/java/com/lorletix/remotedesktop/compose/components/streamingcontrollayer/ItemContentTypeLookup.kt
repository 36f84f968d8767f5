/*
 * Turns a per-item content-type function into an index lookup that returns
 * contentType(items[index]); an index out of range throws.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

class ItemContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? {
    return contentType(items[index])
  }
}
