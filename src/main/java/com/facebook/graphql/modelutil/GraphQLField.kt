package com.facebook.graphql.modelutil

/** Names the GraphQL field a generated model getter reads, with its type and schema. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FUNCTION)
annotation class GraphQLField(
    val field: String,
    val fieldType: String,
    val graphQLType: String,
    val scheme: String,
)
