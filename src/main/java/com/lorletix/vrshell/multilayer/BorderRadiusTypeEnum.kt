/*
 * Maps each border-radius choice to an id (0 to 4, in order) and a lowercase shellValue string.
 */
package com.lorletix.vrshell.multilayer

enum class BorderRadiusTypeEnum(
    val borderRadiusTypeId: Int,
    val shellValue: String,
) {
    All(0, "all"),
    Left(1, "left"),
    Right(2, "right"),
    Top(3, "top"),
    Bottom(4, "bottom");

    companion object
}
