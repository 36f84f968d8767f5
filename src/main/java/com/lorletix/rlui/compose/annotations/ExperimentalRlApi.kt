/*
 * Marks classes and functions whose use fails compilation unless callers opt in explicitly.
 */
package com.lorletix.rlui.compose.annotations

@RequiresOptIn(
    level = RequiresOptIn.Level.ERROR,
    message = "This is an experimental API for Rl and is likely to change before becoming stable.",
)
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class ExperimentalRlApi
