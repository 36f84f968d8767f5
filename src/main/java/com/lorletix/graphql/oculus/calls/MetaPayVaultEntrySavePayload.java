/*
 * Declares a final, memberless subclass of GraphQlCallInput; nothing is overridden here.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

public final class MetaPayVaultEntrySavePayload extends GraphQlCallInput {
}
