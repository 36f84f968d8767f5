/*
 * Collection serialization reported under a reflect::Span name built from the element's name.
 */
package com.lorletix.runtimeipc

class TypeInfo_Span(collectionClass: Class<*>, elementType: TypeInfo) :
    TypeInfo_Collection(collectionClass, elementType) {
  override val fullName: String
    get() = "reflect::Span<${elementTypeInfo.fullName}>"
}
