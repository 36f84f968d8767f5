/*
 * Declares a function annotation, kept at run time, carrying a component and title.
 */
package com.lorletix.uidocs.core

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class UIToolboxExample(
    val component: String,
    val title: String,
)
