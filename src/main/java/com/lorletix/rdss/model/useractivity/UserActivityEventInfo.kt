/*
 * Wraps one user activity type as an event record, with the annotation controlling which data
 * class members are generated.
 */
package com.lorletix.rdss.model.useractivity

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(equalsHashCode = Mode.OMIT, toString_uniqueJvmName = Mode.KEEP)
data class UserActivityEventInfo(val userActivityType: UserActivityType)
