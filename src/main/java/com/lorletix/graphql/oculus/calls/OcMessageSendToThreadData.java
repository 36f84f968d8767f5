/*
 * Declares a final, memberless subclass of GraphQlMutationCallInput; nothing is overridden.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class OcMessageSendToThreadData extends GraphQlMutationCallInput {
}
