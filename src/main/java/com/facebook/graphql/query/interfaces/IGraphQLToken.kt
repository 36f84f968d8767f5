package com.facebook.graphql.query.interfaces

/**
 * Returned by execute; cancel() stops the request when it is still in flight.
 */
fun interface IGraphQLToken {
  fun cancel()
}
