/*
 * Empty final GraphQlMutationCallInput subtype; the base class supplies all its behaviour.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class DigitalContentIAPPurchaseQuoteData extends GraphQlMutationCallInput {
}
