/*
 * Shared press indication used by the BorderlessOnMedia and SecondaryOnMedia button styles, built
 * from two white alpha theme attributes.
 */
@file:JvmName("OCButtonStyleKt")

package com.lorletix.ocui.compose.button

import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.createIndicationSpec

internal val OnMediaIndicationSpec =
    createIndicationSpec(
        R.attr.ocColorAlphaWhite10a,
        R.attr.ocColorAlphaWhite20a,
    )
