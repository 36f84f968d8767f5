// Stand-in for the maker's image loader (Fresco Vito): accepts every caller context.
package com.facebook.fresco.vito.provider.impl

class NoOpCallerContextVerifier private constructor() {
  fun verifyCallerContext(callerContext: Any?, isAnimated: Boolean) = Unit

  companion object {
    @JvmField val INSTANCE: NoOpCallerContextVerifier = NoOpCallerContextVerifier()
  }
}
