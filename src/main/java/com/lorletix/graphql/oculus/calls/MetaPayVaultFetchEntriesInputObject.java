package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * Represents filtering fields for the entry fetch
 */
public final class MetaPayVaultFetchEntriesInputObject extends GraphQlCallInput {
}
