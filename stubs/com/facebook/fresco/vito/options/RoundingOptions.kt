// Stand-in for the maker's image loader (Fresco Vito): how an image's corners are rounded.
package com.facebook.fresco.vito.options

class RoundingOptions(
    val isCircular: Boolean,
    val cornerRadius: Float,
    val cornerRadii: FloatArray?,
    val isAntiAliased: Boolean,
    val isForceRoundAtDecode: Boolean,
)
