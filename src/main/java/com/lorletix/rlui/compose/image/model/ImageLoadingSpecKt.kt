/*
 * Composition local that carries the image loading spec, which by default draws nothing.
 */
@file:JvmName("ImageLoadingSpecKt")

package com.lorletix.rlui.compose.image.model

import androidx.compose.runtime.compositionLocalOf

val LocalRlImageLoadingSpec =
    compositionLocalOf<ImageLoadingSpec> { ImageLoadingSpec.NoImageLoadingSpec }
