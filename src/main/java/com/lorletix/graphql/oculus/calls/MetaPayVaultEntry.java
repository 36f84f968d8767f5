/*
 * Declares a final, empty call input; all behavior comes from GraphQlCallInput.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

public final class MetaPayVaultEntry extends GraphQlCallInput {
}
