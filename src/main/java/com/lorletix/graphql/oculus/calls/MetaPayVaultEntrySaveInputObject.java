package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * Represents a subset of vault entry
 */
public final class MetaPayVaultEntrySaveInputObject extends GraphQlCallInput {
}
