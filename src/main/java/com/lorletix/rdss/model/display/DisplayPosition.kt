package com.lorletix.rdss.model.display

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

/** The top-left corner of a remote display in the remote desktop's pixel space. */
@DataClassGenerate(toString = Mode.KEEP, equalsHashCode = Mode.KEEP)
data class DisplayPosition(val x: Int, val y: Int)
