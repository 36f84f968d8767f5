/*
 * Declares a final, empty subclass of GraphQlSubscriptionCallInput with no overrides.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlSubscriptionCallInput;

public final class OcDiscoverableSharedSessionUpdateSubscribeData extends GraphQlSubscriptionCallInput {
}
