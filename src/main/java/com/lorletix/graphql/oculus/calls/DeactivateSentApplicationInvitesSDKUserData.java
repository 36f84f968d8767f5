/*
 * Empty final subclass of GraphQlMutationCallInput; all behaviour comes from that base.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class DeactivateSentApplicationInvitesSDKUserData extends GraphQlMutationCallInput {
}
