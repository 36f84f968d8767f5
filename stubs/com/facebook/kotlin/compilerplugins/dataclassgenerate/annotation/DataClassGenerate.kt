// Stand-in for the maker's data-class compiler plugin annotations: markers; the data classes keep
// Kotlin's own toString, equals and hashCode.
package com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation

enum class Mode {
  KEEP,
  OMIT,
}

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class DataClassGenerate(
    val toString: Mode = Mode.OMIT,
    val equalsHashCode: Mode = Mode.KEEP,
    val toString_uniqueJvmName: Mode = Mode.OMIT,
)
