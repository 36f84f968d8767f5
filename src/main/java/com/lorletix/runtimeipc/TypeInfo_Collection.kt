/*
 * Describes std::vector containers backed by ArrayList. List is the only accepted class: both
 * companion helpers throw IllegalStateException for any other class, and they run in the
 * superclass constructor call, so an unsupported class fails at construction. Containers are
 * created empty and then appended to, so elements keep their read order.
 */
package com.lorletix.runtimeipc

open class TypeInfo_Collection(collectionClass: Class<*>, elementType: TypeInfo) : TypeInfo_Container(getConcreteClass(collectionClass), elementType, getCollectionName(collectionClass) + "<>") {

    private val collectionClass_: Class<*> = collectionClass

    /**
     * Joins the collection name with the element's full name, while the short name passed up is
     * just std::vector<>.
     */
    override val fullName: String
        get() = getCollectionName(collectionClass_) + "<" + elementTypeInfo.fullName + ">"

    companion object {
        @JvmStatic
        fun getCollectionName(collectionClass: Class<*>): String {
            if (collectionClass != List::class.java) {
                throw IllegalStateException("${collectionClass.name} is not a supported container")
            }
            return "std::vector"
        }

        @JvmStatic
        fun getConcreteClass(collectionClass: Class<*>): Class<*> {
            if (collectionClass != List::class.java) {
                throw IllegalStateException("${collectionClass.name} is not a supported container")
            }
            return ArrayList::class.java
        }
    }

    override protected fun createContainer(numElements: Int): Any? {
        // numElements is ignored; newInstance calls ArrayList's no-arg constructor and returns
        // null if that fails.
        return newInstance()
    }

    /**
     * index is unused because elements are appended in order; a container that is not a
     * MutableCollection raises IllegalArgumentException.
     */
    override protected fun addElement(container: Any, index: Int, element: Any) {
        (container as? MutableCollection<Any>)?.add(element) ?: throw IllegalArgumentException(
            "Container is not a MutableCollection")
    }

    override protected fun getIterator(container: Any): Iterator<*> {
        return (container as Collection<*>).iterator()
    }

    override protected fun getNumElements(container: Any): Int {
        return (container as Collection<*>).size
    }
}
