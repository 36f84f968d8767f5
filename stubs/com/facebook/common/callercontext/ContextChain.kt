// Stand-in for the maker's caller-context tags (com.facebook.common.callercontext): a chain of
// tag/name links naming where an image request comes from.
package com.facebook.common.callercontext

class ContextChain(
    val tag: String,
    val name: String,
    val extraData: Map<String, String>?,
    val parent: ContextChain?,
) {
  constructor(tag: String, name: String, parent: ContextChain?) : this(tag, name, null, parent)

  override fun toString(): String {
    val own = "$tag:$name"
    return if (parent == null) own else "$parent/$own"
  }
}
