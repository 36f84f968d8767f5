/*
 * Declares a final subscription input with no members beyond GraphQlSubscriptionCallInput's.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlSubscriptionCallInput;

public final class OcPartySubscribeData extends GraphQlSubscriptionCallInput {
}
