/*
 * Supplies a HashMap as the map to fill, so iteration order is unspecified, and builds its name
 * from the key and value type names.
 */
package com.lorletix.runtimeipc

import java.util.HashMap

class TypeInfo_StdUnorderedMap(keyType: TypeInfo, valueType: TypeInfo) :
    TypeInfo_Map(HashMap::class.java, "std::unordered_map<>", keyType, valueType) {
  override val fullName: String
    get() = "std::unordered_map<${keyType.fullName},${valueType.fullName}>"

  override fun createMap(): MutableMap<Any, Any?> {
    return HashMap()
  }
}
