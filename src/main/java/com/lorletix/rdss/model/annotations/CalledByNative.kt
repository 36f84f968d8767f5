package com.lorletix.rdss.model.annotations

/**
 * Invoked by native code. Methods are accessed via JNI reflection.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class CalledByNative
