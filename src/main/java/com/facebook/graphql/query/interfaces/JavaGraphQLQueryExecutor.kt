/*
 * Leaves execute abstract for subclasses and adds only a private TAG constant.
 */
package com.facebook.graphql.query.interfaces

/**
 *
 * Java-friendly implementation of IGraphQLQueryExecutor
 *
 */
abstract class JavaGraphQLQueryExecutor : IGraphQLQueryExecutor {
    companion object {
        private const val TAG = "JavaGraphQLQueryExecutor"
    }
}
