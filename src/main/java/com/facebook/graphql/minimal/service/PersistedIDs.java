package com.facebook.graphql.minimal.service;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Class wrapping IDs for Persisted Query retrieval from the GraphQL server.
 */
@Nullsafe(Nullsafe.Mode.RUNTIME)
public final class PersistedIDs {

    /** The client ID for a Persisted Query. */
    public final String clientDocId;

    /**
     * Constructor.
     *
     * @param clientDocId client ID for a Persisted Query.
     */
    public PersistedIDs(String clientDocId) {
        // Stored as given; MinimalGraphQLService builds it only from a non-null ID.
        this.clientDocId = clientDocId;
    }
}
