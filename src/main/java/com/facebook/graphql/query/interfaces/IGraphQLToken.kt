package com.facebook.graphql.query.interfaces

/**
 * Declares no members; it serves only as the type returned by execute.
 */
interface IGraphQLToken {
}
