package com.facebook.graphql.query.interfaces

/** Builds a request of type [R] whose response model is [T]. */
interface IGraphQLRequestBuilder<R : IGraphQLRequest<T>, T> {
  fun build(): R
}
