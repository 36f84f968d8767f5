/*
 * Declares a final subscription input; all behavior comes from GraphQlSubscriptionCallInput.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlSubscriptionCallInput;

public final class OcDiscoverableSessionParticipantsChangeSubscribeData extends GraphQlSubscriptionCallInput {
}
