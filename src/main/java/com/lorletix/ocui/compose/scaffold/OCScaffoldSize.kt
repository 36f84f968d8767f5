/*
 * Chooses whether OCScaffold's popup host fills its parent or wraps its content.
 */
package com.lorletix.ocui.compose.scaffold

public enum class OCScaffoldSize {
    FillParent,
    WrapContent,
}
