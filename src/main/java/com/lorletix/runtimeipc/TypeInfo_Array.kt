/*
 * Describes std::array-named containers backed by Java arrays of the element type. It goes through
 * java.lang.reflect.Array so that primitive element classes work too. The class passed up is the
 * runtime class of a zero-length array, so an Int.TYPE element yields int[].
 */
package com.lorletix.runtimeipc

import java.io.IOException

class TypeInfo_Array(elementTypeInfo: TypeInfo, override val idlArraySize: Int? = null) : TypeInfo_Container(
    java.lang.reflect.Array.newInstance(elementTypeInfo.getType(), 0).javaClass,
    elementTypeInfo,
    "std::array<" + elementTypeInfo.name + ">") {

    /**
     * Walks any array, primitive ones included, boxing each element through Array.get; the length
     * is read once when the iterator is created.
     */
    internal class ArrayIterator(private val array: Any) : Iterator<Any?> {
        private val length: Int
        private var i: Int = 0

        init {
            this.length = java.lang.reflect.Array.getLength(array)
        }

        override fun hasNext(): Boolean {
            return i < length
        }

        override fun next(): Any? {
            return java.lang.reflect.Array.get(array, i++)
        }
    }

    protected override fun createContainer(numElements: Int): Any {
        return java.lang.reflect.Array.newInstance(elementTypeInfo.getType(), numElements)
    }

    protected override fun addElement(container: Any, index: Int, element: Any) {
        java.lang.reflect.Array.set(container, index, element)
    }

    protected override fun getIterator(container: Any): Iterator<*> {
        return ArrayIterator(container)
    }

    @Throws(IOException::class)
    protected override fun readCount(reader: Reader): Int {
        return when (reader.version) {
            // The element count's encoding depends on the reader version: version 2 reads a
            // variable-length value from the main stream, version 3 from the header reader, and
            // any other version a plain int.
            2 -> reader.readVariableLength()
            3 -> reader.headerReader.readVariableLength()
            else -> reader.readInt()
        }
    }

    protected override fun getNumElements(container: Any): Int {
        return java.lang.reflect.Array.getLength(container)
    }
}
