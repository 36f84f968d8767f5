/*
 * Holds two flags: whether the window has focus and whether it is in menus.
 */
package com.lorletix.remotedesktop.inputforwarding.models

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@DataClassGenerate
public data class WindowState(public val hasFocus: Boolean, public val isInMenus: Boolean)
