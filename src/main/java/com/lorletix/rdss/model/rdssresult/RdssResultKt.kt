/*
 * Holds the shared SUCCESS result; Java callers reach it through the RdssResultKt class.
 */
@file:JvmName("RdssResultKt")

package com.lorletix.rdss.model.rdssresult

const val RDSS_DEFAULT_SUBCODE: Int = 0

val SUCCESS = RdssResult(RdssResultCode.SUCCESS, RDSS_DEFAULT_SUBCODE, "")
