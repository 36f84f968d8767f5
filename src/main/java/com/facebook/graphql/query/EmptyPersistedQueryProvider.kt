package com.facebook.graphql.query

import com.facebook.graphql.query.interfaces.IPersistedQueryProvider

/**
 *
 * This is a dummy persisted query provider for Minimal graphQL client.
 * This returns null for all queries.
 */
class EmptyPersistedQueryProvider private constructor(@Suppress("UNUSED_PARAMETER") private val buildConfigName: String?) : IPersistedQueryProvider {
    constructor() : this(null)

    /**
     * Always null, for every query name, so no query maps to a persisted document id.
     */
    override fun clientDocIdForQuery(queryName: String): String? {
        return null
    }
}
