/*
 * Maps integer route codes to route kinds.
 */
package com.lorletix.rdss.model.badnetwork

enum class RouteType(val routeType: Int) {
    UNKNOWN(0),
    P2P(1),
    RELAY(2);

    companion object {
        fun from(routeType: Int): RouteType {
            // An unmatched code, such as 5, falls back to UNKNOWN rather than throwing.
            return entries.find { it.routeType == routeType } ?: UNKNOWN
        }
    }
}
