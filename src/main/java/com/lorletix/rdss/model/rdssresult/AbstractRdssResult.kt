/*
 * Shared base for RDSS outcomes; isSuccess checks only the code and ignores subCode.
 */
package com.lorletix.rdss.model.rdssresult

/**
 * Use [SUCCESS] for successful operations.
 */
sealed class AbstractRdssResult {
    abstract val code: RdssResultCode
    abstract val subCode: Int
    abstract val message: String

    val isSuccess: Boolean get() = code == RdssResultCode.SUCCESS

    fun getName() = code.name
}
