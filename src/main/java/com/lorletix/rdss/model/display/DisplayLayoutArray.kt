/*
 * Wraps an array of display layouts in one object, with generated toString, equals and hashCode
 * kept.
 */
package com.lorletix.rdss.model.display

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(toString = Mode.KEEP, equalsHashCode = Mode.KEEP)
data class DisplayLayoutArray(val displays: Array<DisplayLayout>)
