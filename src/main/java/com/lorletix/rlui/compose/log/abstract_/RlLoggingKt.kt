/*
 * Supplies composition locals for the logger, which defaults to NoLogging, and for a private log
 * tag.
 */
@file:JvmName("RlLoggingKt")

package com.lorletix.rlui.compose.log.abstract_

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** 默认不输出任何日志 */
val LocalRlLogging: ProvidableCompositionLocal<RlLogging> =
    compositionLocalOf<RlLogging> { NoLogging }
private val LocalLogTag: ProvidableCompositionLocal<String> = compositionLocalOf { "" }
