package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * Anything that a user can buy
 */
public final class PAYDigitalContentPurchases extends GraphQlCallInput {
}
