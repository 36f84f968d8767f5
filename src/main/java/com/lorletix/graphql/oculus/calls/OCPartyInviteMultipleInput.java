package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

/**
 * oc_party_invite_multiple input
 */
public final class OCPartyInviteMultipleInput extends GraphQlMutationCallInput {
}
