package com.facebook.graphql.modelutil

/** Marks a query, request builder or response model generated from a GraphQL document. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class GeneratedGraphQL
