/*
 * Guidance content that showGuidingToast publishes via guidanceInfo when the custom pin banner is
 * on.
 */
package com.lorletix.mrds.msft.qrcodescanner.viewmodel

import androidx.annotation.DrawableRes
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@DataClassGenerate
data class GuidanceInfo(val title: String, val message: String, @DrawableRes val imageResId: Int)
