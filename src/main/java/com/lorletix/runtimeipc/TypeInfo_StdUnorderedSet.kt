/*
 * Set container backed by a HashSet, so iteration order is unspecified. Elements are added without
 * regard to index, and duplicates collapse into one entry.
 */
package com.lorletix.runtimeipc

import java.util.HashSet

class TypeInfo_StdUnorderedSet(elementTypeInfo: TypeInfo) :
    TypeInfo_Container(HashSet::class.java, elementTypeInfo, "std::unordered_set<>") {
  override val fullName: String
    get() = "std::unordered_set<${elementTypeInfo.fullName}>"

  /**
   * Uses numElements as the initial capacity, so reading a known count avoids rehashing.
   */
  override fun createContainer(numElements: Int): Any {
    return HashSet<Any>(numElements)
  }

  override fun addElement(container: Any, index: Int, element: Any) {
    (container as MutableSet<Any?>).add(element)
  }

  override fun getIterator(container: Any): Iterator<*> {
    return (container as Set<Any?>).iterator()
  }

  override fun getNumElements(container: Any): Int {
    return (container as Set<Any?>).size
  }
}
