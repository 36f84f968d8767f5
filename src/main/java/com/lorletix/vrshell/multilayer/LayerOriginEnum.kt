/*
 * Maps layer origins to ids, which skip values (0, 4, 5, 7, 8), and camelCase shellValue strings.
 */
package com.lorletix.vrshell.multilayer

enum class LayerOriginEnum(val layerOriginId: Int, val shellValue: String) {
    DEFAULT(0, "default"),
    VIRTUAL_OBJECT(4, "virtualObject"),
    MR_OBJECT(5, "mrObject"),
    MODULAR_UI(7, "modularUi"),
    HEADS_UP_DISPLAY(8, "headsUpDisplay");

    companion object
}
