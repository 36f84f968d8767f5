/*
 * Declares four annotations, all kept at runtime for reflection: two mark classes, two mark
 * fields, and Index gives each field an integer.
 */
package com.lorletix.runtimeipc

abstract class Annotations {
  @Target(AnnotationTarget.CLASS)
  @Retention(AnnotationRetention.RUNTIME)
  annotation class Reflect

  @Target(AnnotationTarget.CLASS)
  @Retention(AnnotationRetention.RUNTIME)
  annotation class CanMemCopy

  @Target(AnnotationTarget.FIELD)
  @Retention(AnnotationRetention.RUNTIME)
  annotation class Index(val value: Int)

  @Target(AnnotationTarget.FIELD)
  @Retention(AnnotationRetention.RUNTIME)
  annotation class DeprecatedInPayload

}
