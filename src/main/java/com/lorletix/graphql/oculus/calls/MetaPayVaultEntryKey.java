/*
 * Declares a final call input with no members beyond GraphQlCallInput's.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

public final class MetaPayVaultEntryKey extends GraphQlCallInput {
}
