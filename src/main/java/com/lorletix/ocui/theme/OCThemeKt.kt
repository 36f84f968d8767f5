/*
 * Defines the base style resource that theme templates are built upon.
 */
package com.lorletix.ocui.theme

import androidx.annotation.StyleRes
import com.lorletix.common.ocui.R

@get:StyleRes internal val BASE_THEME: Int = R.style.NoAnimAndTitleBar_Qds
