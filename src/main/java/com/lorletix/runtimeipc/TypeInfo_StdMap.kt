/*
 * Supplies a TreeMap as the map to fill, so keys stay sorted, and builds its name from the key and
 * value type names.
 */
package com.lorletix.runtimeipc

import java.util.TreeMap

class TypeInfo_StdMap(keyType: TypeInfo, valueType: TypeInfo) :
    TypeInfo_Map(TreeMap::class.java, "std::map<>", keyType, valueType) {
  override val fullName: String
    get() = "std::map<${keyType.fullName},${valueType.fullName}>"

  override fun createMap(): MutableMap<Any, Any?> {
    return TreeMap<Any, Any?>()
  }
}
