/*
 * Pairs each stereo layout with an id and a shellValue; the two match except for CURRENT, whose
 * shellValue is -1.
 */
package com.lorletix.vrshell.multilayer

enum class LayerStereoEnum(val id: Int, val shellValue: Int) {
    MONO(0, 0),
    LEFT_RIGHT(1, 1),
    TOP_BOTTOM(2, 2),
    CURRENT(3, -1);

    companion object
}
