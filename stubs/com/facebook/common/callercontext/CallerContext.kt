// Stand-in for the maker's caller-context tags (com.facebook.common.callercontext): who asked
// for an image.
package com.facebook.common.callercontext

class CallerContext(
    val moduleTag: String?,
    val obj: Any?,
    val tag: String?,
    val instanceTag: String?,
    val contextChain: ContextChain?,
) {
  override fun toString(): String = "CallerContext($moduleTag, $contextChain)"
}
