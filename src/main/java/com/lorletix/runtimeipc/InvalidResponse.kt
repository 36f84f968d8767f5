/*
 * Reflect-annotated response holding one errorCode at index 0, which the nested TypeInfos
 * companion describes as int32.
 */
package com.lorletix.runtimeipc

import kotlin.jvm.JvmField

@Annotations.Reflect
class InvalidResponse(@field:Annotations.Index(0) @JvmField var errorCode: Int = 0) {
  @Annotations.Reflect
  class TypeInfos {
    companion object {
      @JvmField
      val errorCode: TypeInfo = TypeInfo_Primitives.Type_int32
    }
  }
}
