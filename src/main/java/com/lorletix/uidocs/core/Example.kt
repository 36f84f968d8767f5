/*
 * Declares three function annotations that are kept at run time, so reflection can read them, and
 * marked so the shrinker does not strip them.
 */
package com.lorletix.uidocs.core

import com.facebook.proguard.annotations.DoNotStripAny

@DoNotStripAny
object Example {
    /**
     * Only component and title are required; the other fields default to empty strings, false, or
     * an index of -1.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FUNCTION)
    @DoNotStripAny
    annotation class UiDocsSample(
        val component: String,
        val title: String,
        val description: String = "",
        val layoutFile: String = "",
        val design: String = "",
        val darkBackground: Boolean = false,
        val hideCode: Boolean = false,
        val index: Int = -1,
    )

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FUNCTION)
    @DoNotStripAny
    annotation class ToolboxOnly(
        val title: String,
    )

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FUNCTION)
    @DoNotStripAny
    annotation class Screenshot(
        val component: String,
        val title: String,
    )
}
