package com.facebook.graphql.query.interfaces

/**
 * Implement this class to give Minimal GraphQL the ability to use persisted queries.
 */
fun interface IPersistedQueryProvider {
    /**
     * This should return a String as a unique identifier for the currently running
     * operation with given operation name, or null.
     */
    fun clientDocIdForQuery(queryName: String): String?
}
