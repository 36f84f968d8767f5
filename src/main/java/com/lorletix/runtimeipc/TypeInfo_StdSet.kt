/*
 * Set container backed by a TreeSet, so elements must be mutually comparable and are kept sorted.
 * New containers ignore the requested size, and iteration and counts come straight from the set.
 */
package com.lorletix.runtimeipc

import java.util.TreeSet

class TypeInfo_StdSet(elementTypeInfo: TypeInfo) :
    TypeInfo_Container(TreeSet::class.java, elementTypeInfo, "std::set<>") {
  override val fullName: String
    get() = "std::set<${elementTypeInfo.fullName}>"

  override fun createContainer(numElements: Int): Any {
    return TreeSet<Any>()
  }

  /**
   * The index is unused, and an element equal to one already present is dropped, so the set can
   * end up smaller than the count that was read.
   */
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
