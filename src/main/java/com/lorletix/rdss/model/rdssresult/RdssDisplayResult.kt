/*
 * Adds a display id to a result; both factories store a null message as an empty string.
 */
package com.lorletix.rdss.model.rdssresult

/**
 * A result with the addition of a [displayId].
 */
data class RdssDisplayResult(
    override val code: RdssResultCode,
    override val subCode: Int,
    override val message: String,
    val displayId: Long,
) : AbstractRdssResult() {
    companion object {
        /**
         * Native values pass through RdssResultCode.from, so an unmapped code becomes
         * ERROR_UNKNOWN. The return type is AbstractRdssResult, so callers must cast to read
         * displayId.
         */
        fun from(nativeValue: Int, subCode: Int = 0, message : String?, displayId: Long): AbstractRdssResult = RdssDisplayResult(RdssResultCode.from(nativeValue), subCode, message ?: "", displayId)
        fun from(code: RdssResultCode, subCode: Int = 0, message: String = "", displayId: Long): AbstractRdssResult = RdssDisplayResult(code, subCode, message, displayId)
    }
}
