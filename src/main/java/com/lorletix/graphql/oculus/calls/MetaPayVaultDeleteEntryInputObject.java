/*
 * Final subclass of GraphQlCallInput with an empty body and inherited members.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

public final class MetaPayVaultDeleteEntryInputObject extends GraphQlCallInput {
}
