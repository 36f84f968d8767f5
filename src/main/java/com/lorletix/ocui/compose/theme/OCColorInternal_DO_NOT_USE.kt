package com.lorletix.ocui.compose.theme

import androidx.annotation.AttrRes
import androidx.compose.runtime.Immutable

/**
 * What an [OCColor] holds: the id of a theme colour attribute, so one value gives whatever colour
 * the current theme assigns. 0 stands for no colour.
 */
@JvmInline
@Immutable
public value class OCColorInternal_DO_NOT_USE(@AttrRes internal val attrId: Int)
