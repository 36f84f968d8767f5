/*
 * Immutable record of a bad-network report: a recovery flag, a count of bad networks detected and
 * the RouteType of the link.
 */
package com.lorletix.rdss.model.badnetwork

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

@DataClassGenerate(toString_uniqueJvmName = Mode.OMIT, equalsHashCode = Mode.KEEP)
data class BadNetworkQualityInfo(
        val isNetworkRecovered: Boolean,
        val numberOfBadNetworksDetected: Int,
        val routeType: RouteType) : DataClassSuper()
