/*
 * Plain result with code, subCode and message, built from a raw native int or an enum.
 */
package com.lorletix.rdss.model.rdssresult

data class RdssResult(
    override val code: RdssResultCode,
    override val subCode: Int,
    override val message: String
) : AbstractRdssResult() {
    companion object {
        /**
         * A null message becomes an empty string, and an unmapped native value yields
         * ERROR_UNKNOWN.
         */
        fun from(nativeValue: Int, subCode: Int = 0, message: String? = "") = RdssResult(RdssResultCode.from(nativeValue), subCode, message ?: "")
        fun from(code: RdssResultCode, subCode: Int = 0, message: String = "") = RdssResult(code, subCode, message)
    }
}
