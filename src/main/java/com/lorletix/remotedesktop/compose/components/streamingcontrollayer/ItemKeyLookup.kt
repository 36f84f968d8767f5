/*
 * Turns a per-item key function into an index lookup that returns key(items[index]) from items.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

class ItemKeyLookup(private val key: Function1<Any, Any>, private val items: List<Any>) :
    Function1<Int, Any> {
  override fun invoke(index: Int): Any {
    return key(items[index])
  }
}
