/*
 * Pairs each layer shape with an id and a shellValue; the two match only up to PORTRAIT_CYLINDER,
 * and CURRENT uses -1.
 */
package com.lorletix.vrshell.multilayer

enum class LayerShapeEnum(val id: Int, val shellValue: Int) {
    HIDDEN(0, 0),
    FLAT(1, 1),
    LANDSCAPE_CYLINDER(2, 2),
    PORTRAIT_CYLINDER(3, 3),
    EQUIRECT_360(4, 12),
    EQUIRECT_180(5, 13),
    SCREEN(6, 14),
    CURRENT(7, -1);

    companion object
}
