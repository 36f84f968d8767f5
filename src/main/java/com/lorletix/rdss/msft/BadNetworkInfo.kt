/*
 * Holds a route type, whether the network recovered, and how many bad networks were detected.
 */
package com.lorletix.rdss.msft

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

data class BadNetworkInfo(
    val routeType: Int,
    val isNetworkRecovered: Boolean,
    val numberOfBadNetworksDetected: Int
) : DataClassSuper()
