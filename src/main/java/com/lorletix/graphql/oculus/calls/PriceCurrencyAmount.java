package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * Major and Minor amounts of the currency
 */
public final class PriceCurrencyAmount extends GraphQlCallInput {
}
