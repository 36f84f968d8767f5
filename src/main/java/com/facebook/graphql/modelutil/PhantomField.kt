package com.facebook.graphql.modelutil

/**
 * Indicates fields which are not to be included in a graphql query. The annotation defines nothing
 * itself; only its presence is noted.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class PhantomField
