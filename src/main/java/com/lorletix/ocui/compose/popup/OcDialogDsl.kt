/*
 * Marks dialog builder types, so Kotlin forbids implicit outer-receiver calls in nested lambdas.
 */
package com.lorletix.ocui.compose.popup

@DslMarker annotation class OcDialogDsl
