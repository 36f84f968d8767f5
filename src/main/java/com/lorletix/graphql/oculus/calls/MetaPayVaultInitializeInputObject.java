/*
 * Declares a final call input that adds nothing to GraphQlCallInput's behavior.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

public final class MetaPayVaultInitializeInputObject extends GraphQlCallInput {
}
