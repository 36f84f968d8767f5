/*
 * Holds the popup host state as this scaffold's single piece of state.
 */
package com.lorletix.rlui.compose

class RlScaffoldState(
    val popupHostState: RlPopupHostState,
)
